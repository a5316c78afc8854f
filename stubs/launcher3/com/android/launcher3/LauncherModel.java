// Stand-in for AOSP Launcher3 (a host program no registry serves): loads the home-screen items and binds them.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.android.launcher3.LauncherSettings.Favorites;
import com.android.launcher3.icons.IconCache;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the favorites table on the worker thread, with each icon from the icon cache, and hands
 * the items to the bound Launcher on the main thread.
 */
public class LauncherModel {
    private static HandlerThread sWorkerThread;

    private final Context mContext;
    private final IconCache mIconCache;
    private WeakReference<Launcher> mCallbacks = new WeakReference<>(null);

    LauncherModel(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
    }

    public static synchronized Looper getWorkerLooper() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("launcher-loader");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }

    void initialize(Launcher launcher) {
        mCallbacks = new WeakReference<>(launcher);
    }

    /** Loads again and rebinds, when a Launcher is bound. */
    public void forceReload() {
        if (mCallbacks.get() != null) {
            startLoader();
        }
    }

    void startLoader() {
        new Handler(getWorkerLooper()).post(() -> {
            List<ItemInfo> items = loadWorkspace();
            new Handler(Looper.getMainLooper()).post(() -> {
                Launcher launcher = mCallbacks.get();
                if (launcher != null) {
                    launcher.bindItems(items);
                }
            });
        });
    }

    /** Desktop and hotseat items (no widgets); folder items are in their folder's contents, by rank. */
    private List<ItemInfo> loadWorkspace() {
        List<ItemInfo> items = new ArrayList<>();
        SparseArray<FolderInfo> folders = new SparseArray<>();
        List<WorkspaceItemInfo> folderItems = new ArrayList<>();
        try (Cursor c = mContext.getContentResolver().query(Favorites.CONTENT_URI, null, null, null,
                "rank")) {
            while (c != null && c.moveToNext()) {
                ItemInfo item;
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                if (itemType == Favorites.ITEM_TYPE_FOLDER) {
                    item = new FolderInfo();
                } else if (itemType == Favorites.ITEM_TYPE_APPWIDGET) {
                    // Launcher3 loads app widgets onto the workspace, but this stub drops widget
                    // rows from the result.
                    continue;
                } else {
                    WorkspaceItemInfo shortcut = new WorkspaceItemInfo();
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (URISyntaxException | NullPointerException e) {
                        // A row whose intent cannot be parsed is only skipped here, whereas
                        // Launcher3 marks such a row deleted and removes it from the database.
                        continue;
                    }
                    ComponentName cn = shortcut.getTargetComponent();
                    shortcut.iconBitmap = cn == null ? null : mIconCache.getIcon(cn);
                    item = shortcut;
                }
                item.itemType = itemType;
                item.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getInt(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getInt(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                }
                if (item.container >= 0 && item instanceof WorkspaceItemInfo) {
                    folderItems.add((WorkspaceItemInfo) item);
                } else if (item.container == Favorites.CONTAINER_DESKTOP
                        || item.container == Favorites.CONTAINER_HOTSEAT) {
                    items.add(item);
                }
            }
        }
        for (WorkspaceItemInfo item : folderItems) {
            // An item whose folder row is missing is dropped silently, and it stays in the table.
            FolderInfo folder = folders.get(item.container);
            if (folder != null) {
                folder.add(item, false);
            }
        }
        return items;
    }
}
