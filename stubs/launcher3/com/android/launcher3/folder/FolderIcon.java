// Stand-in for AOSP Launcher3 (a host program no registry serves): a folder on the home screen.
package com.android.launcher3.folder;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FolderInfo;

/**
 * The folder's name.
 */
public class FolderIcon extends LinearLayout {
    private final BubbleTextView mFolderName;

    public FolderIcon(Context context, FolderInfo info) {
        super(context);
        setTag(info);
        mFolderName = new BubbleTextView(context);
        mFolderName.setText(info.title);
        addView(mFolderName);
    }

    public BubbleTextView getFolderName() {
        return mFolderName;
    }
}
