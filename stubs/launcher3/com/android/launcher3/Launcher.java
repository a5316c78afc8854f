// Stand-in for AOSP Launcher3 (a host program no registry serves): the home-screen activity that hosts the app's launcher callbacks.
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.uioverrides.WallpaperColorInfo;

import de.zaldaria.launcher.LauncherApplication;
import de.zaldaria.launcher.callbacks.ThemedLauncherCallbacks;
import de.zaldaria.launcher.theming.ThemeUtils;
import de.zaldaria.launcher.ui.onboarding.OnboardingActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Shows the favorites on workspace pages and the hotseat, and calls the app's
 * ThemedLauncherCallbacks in its own lifecycle.
 */
public class Launcher extends Activity {

    /** The -1 page that a drag to the right on the first page pulls in. */
    public interface LauncherOverlay {
        void onScrollInteractionBegin();

        void onScrollInteractionEnd();

        void onScrollChange(float progress, boolean rtl);

        void setOverlayCallbacks(LauncherOverlayCallbacks callbacks);
    }

    public interface LauncherOverlayCallbacks {
        void onScrollChanged(float progress);
    }

    private final LauncherStateManager mStateManager = new LauncherStateManager();
    private LauncherCallbacks mLauncherCallbacks;
    private LauncherModel mModel;
    private ViewGroup mDragLayer;
    private Workspace mWorkspace;
    private ViewGroup mHotseat;
    private Folder mOpenFolder;
    private AllAppsContainerView mAllApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = LauncherAppState.getInstance(this).getModel();
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mWorkspace.setup(this, findViewById(R.id.page_indicator));
        // A long press on the home screen opens the theme store.
        mWorkspace.setOnLongClickListener(v -> {
            ThemeUtils.INSTANCE.openStore(this);
            return true;
        });

        setLauncherCallbacks(new ThemedLauncherCallbacks(this));
        mLauncherCallbacks.onCreate(savedInstanceState);

        mModel.initialize(this);
        mModel.startLoader();

        // The launcher's onboarding (notification access, default home) shows until it is done.
        if (LauncherApplication.getInstance().getGeneralPreferences().isOnboardingPending()) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }
    }

    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        mLauncherCallbacks = callbacks;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public LauncherStateManager getStateManager() {
        return mStateManager;
    }

    /** Null removes the overlay. */
    public void setLauncherOverlay(LauncherOverlay overlay) {
        mWorkspace.setLauncherOverlay(overlay);
    }

    public void applyTextColorToWorkspaceAndHotseatIcons(int color) {
        ThemeUtils.INSTANCE.tintTextViews(mWorkspace, color);
        ThemeUtils.INSTANCE.tintTextViews(mHotseat, color);
    }

    /** Called by the model on the main thread with the loaded desktop and hotseat items. */
    void bindItems(List<ItemInfo> items) {
        closeFolder();
        mWorkspace.bindItems(items, mHotseat);
    }

    void openFolder(FolderInfo info) {
        closeFolder();
        mOpenFolder = new Folder(this);
        mOpenFolder.bind(info);
        mDragLayer.addView(mOpenFolder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the list of all apps over the home screen. */
    void showAllApps() {
        closeFolder();
        if (mAllApps == null) {
            mAllApps = new AllAppsContainerView(this);
            mDragLayer.addView(mAllApps, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mAllApps.bind();
    }

    void closeAllApps() {
        if (mAllApps != null) {
            mDragLayer.removeView(mAllApps);
            mAllApps = null;
        }
    }

    void closeFolder() {
        if (mOpenFolder != null) {
            mDragLayer.removeView(mOpenFolder);
            mOpenFolder = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLauncherCallbacks.onStart();
        mLauncherCallbacks.onExtractedColorsChanged(WallpaperColorInfo.getInstance(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLauncherCallbacks.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLauncherCallbacks.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLauncherCallbacks.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLauncherCallbacks.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            // Only a folder is closed here, and an open all-apps list stays, whereas Launcher3
            // returns to its normal home state on this intent.
            closeFolder();
            mLauncherCallbacks.onHomeIntent(false);
        }
        mLauncherCallbacks.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (!mLauncherCallbacks.handleBackPressed()) {
            mStateManager.getState().onBackPressed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mLauncherCallbacks.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLauncherCallbacks.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLauncherCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLauncherCallbacks.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLauncherCallbacks.onDetachedFromWindow();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mLauncherCallbacks.onTrimMemory(level);
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        if (!mLauncherCallbacks.startSearch(initialQuery, selectInitialQuery, appSearchData)) {
            super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        mLauncherCallbacks.dump(prefix, fd, writer, args);
    }
}
