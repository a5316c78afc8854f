// Stand-in for AOSP Launcher3 (a host program no registry serves): an open folder showing its items.
package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.WorkspaceItemInfo;

public class Folder extends LinearLayout {
    public Folder(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /** One icon per item, in the folder's order. */
    public void bind(FolderInfo info) {
        for (WorkspaceItemInfo item : info.contents) {
            BubbleTextView view = new BubbleTextView(getContext());
            view.applyFromWorkspaceItem(item);
            addView(view);
        }
    }
}
