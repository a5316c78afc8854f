package daldavex.milan.util

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Switches the status bar icons between dark (for a light background) and light.
 */
object StatusBarIcons {

    fun setDarkStatusBarIcons(activity: Activity, dark: Boolean) {
        // The light-status-bar flag exists only from API 23 (M); older systems keep their icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only that bit and keeps the other visibility flags.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
