// Stand-in for AOSP Launcher3 (a host program no registry serves): the launcher's UI state.
package com.android.launcher3;

/**
 * The stand-in has one state, the home screen; backing out of it closes an open folder or the
 * all-apps list.
 */
public class LauncherState {
    public static final LauncherState NORMAL = new LauncherState();

    public void onBackPressed(Launcher launcher) {
        launcher.closeFolder();
        launcher.closeAllApps();
    }
}
