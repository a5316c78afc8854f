// Stand-in for AOSP Launcher3 (a host program no registry serves): the hooks its Launcher activity calls.
package com.android.launcher3;

import android.content.Intent;
import android.os.Bundle;

import com.android.launcher3.uioverrides.WallpaperColorInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Hooks the Launcher activity calls in its own lifecycle, as the app's ThemedLauncherCallbacks
 * implements them.
 */
public interface LauncherCallbacks {
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onStart();
    void onStop();
    void onPause();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onAttachedToWindow();
    void onDetachedFromWindow();
    void dump(String prefix, FileDescriptor fd, PrintWriter w, String[] args);
    void onHomeIntent(boolean internalStateHandled);
    boolean handleBackPressed();
    void onTrimMemory(int level);
    void onLauncherProviderChange();
    boolean startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData);
    void onNewIntent(Intent intent);
    void onExtractedColorsChanged(WallpaperColorInfo wallpaperColorInfo);
}
