// Stand-in for AOSP Launcher3 (a host program no registry serves): an icon with its label.
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import de.zaldaria.launcher.theming.ThemeUtils;

/**
 * Drawn with the theme's typeface.
 */
public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(2);
        setTypeface(ThemeUtils.themeTypeface);
    }

    public void applyFromWorkspaceItem(WorkspaceItemInfo info) {
        applyFromItem(info);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        applyFromItem(info);
    }

    private void applyFromItem(ItemInfoWithIcon info) {
        setText(info.title);
        setTag(info);
        if (info.iconBitmap != null) {
            setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), info.iconBitmap), null, null);
        }
    }
}
