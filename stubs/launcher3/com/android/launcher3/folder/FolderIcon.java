// Stand-in for AOSP Launcher3 (a host program no registry serves): a folder on the home screen.
package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FolderInfo;

/**
 * The folder's name under a preview of its first four icons.
 */
public class FolderIcon extends LinearLayout {
    private final BubbleTextView mFolderName;

    public FolderIcon(Context context, FolderInfo info) {
        super(context);
        setTag(info);
        mFolderName = new BubbleTextView(context);
        mFolderName.setText(info.title);
        Bitmap preview = createPreview(info);
        if (preview != null) {
            mFolderName.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), preview), null, null);
        }
        addView(mFolderName);
    }

    public BubbleTextView getFolderName() {
        return mFolderName;
    }

    private static Bitmap createPreview(FolderInfo info) {
        if (info.contents.isEmpty() || info.contents.get(0).iconBitmap == null) {
            return null;
        }
        int size = info.contents.get(0).iconBitmap.getWidth();
        Bitmap preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        int half = size / 2;
        for (int i = 0; i < Math.min(4, info.contents.size()); i++) {
            Bitmap icon = info.contents.get(i).iconBitmap;
            if (icon != null) {
                int left = (i % 2) * half;
                int top = (i / 2) * half;
                canvas.drawBitmap(icon, null, new Rect(left, top, left + half, top + half), null);
            }
        }
        return preview;
    }
}
