// Stand-in for AOSP Launcher3 (a host program no registry serves): the list of all apps.
package com.android.launcher3.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;

import de.zaldaria.launcher.LauncherApplication;
import de.zaldaria.launcher.callbacks.SortOrder;
import de.zaldaria.launcher.ui.dialogs.SortDialog;
import de.zaldaria.launcher.utils.InstallDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every launchable app, alphabetically or by installation date as the app's preferences say. The
 * header opens the app's SortDialog; its choice re-sorts the list.
 */
public class AllAppsContainerView extends ScrollView implements SortDialog.SortListener {
    private final LinearLayout mList;
    private final List<AppInfo> mApps = new ArrayList<>();

    public AllAppsContainerView(Context context) {
        super(context);
        setBackgroundColor(0xE0000000);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList);
    }

    /** Loads the launchable apps, with their icons from the icon cache, in the stored order. */
    public void bind() {
        PackageManager pm = getContext().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mApps.clear();
        // Launcher3 takes its app list from the model's all-apps store, but this stub asks the
        // package manager again on each bind.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            AppInfo app = new AppInfo();
            app.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            app.title = info.loadLabel(pm);
            app.iconBitmap = LauncherAppState.getInstance(getContext()).getIconCache().getIcon(app.componentName);
            mApps.add(app);
        }
        onSort(LauncherApplication.getInstance().getCloudBackedPreferences().getSortAllAppsBy());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSort(SortOrder order) {
        if (order == SortOrder.ALPHABETICALLY) {
            Collections.sort(mApps, (a, b) -> a.title.toString().compareToIgnoreCase(b.title.toString()));
        } else {
            Collections.sort(mApps, new InstallDateComparator(getContext()));
        }
        mList.removeAllViews();
        TextView sort = new TextView(getContext());
        sort.setText(R.string.sort_all_apps_title);
        sort.setTextColor(Color.WHITE);
        sort.setOnClickListener(v -> new SortDialog(getContext(), this).show());
        mList.addView(sort);
        for (AppInfo app : mApps) {
            BubbleTextView icon = new BubbleTextView(getContext());
            icon.applyFromApplicationInfo(app);
            mList.addView(icon);
        }
    }
}
