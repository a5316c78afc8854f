// Stand-in for AOSP Launcher3 (a host program no registry serves): holds the launcher's current state.
package com.android.launcher3;

public class LauncherStateManager {
    private LauncherState mState = LauncherState.NORMAL;

    /**
     * Always NORMAL in this stub; Launcher3's manager switches between states.
     */
    public LauncherState getState() {
        return mState;
    }
}
