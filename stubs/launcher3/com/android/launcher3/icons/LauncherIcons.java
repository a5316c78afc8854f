// Stand-in for AOSP Launcher3's icon library (a host program no registry serves): renders app icons.
package com.android.launcher3.icons;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.android.launcher3.graphics.IconShape;

public class LauncherIcons {
    private final int mIconBitmapSize;
    private final IconNormalizer mNormalizer = new IconNormalizer();

    private LauncherIcons(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mIconBitmapSize = am.getLauncherLargeIconSize();
    }

    public static LauncherIcons obtain(Context context) {
        return new LauncherIcons(context.getApplicationContext());
    }

    public IconNormalizer getNormalizer() {
        return mNormalizer;
    }

    /**
     * Draws the icon into a square bitmap of the launcher icon size. Adaptive icons are cut to
     * the launcher's icon shape. The stand-in adds no work-profile badge.
     */
    public BitmapInfo createBadgedIconBitmap(Drawable icon, UserHandle user, int iconAppTargetSdk) {
        int size = mIconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path shape = IconShape.getShapePath();
        if (icon instanceof AdaptiveIconDrawable && shape != null) {
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            Matrix m = new Matrix();
            m.setRectToRect(bounds, new RectF(0, 0, size, size), Matrix.ScaleToFit.FILL);
            shape.transform(m);
            canvas.clipPath(shape);
        }
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return new BitmapInfo(bitmap);
    }
}
