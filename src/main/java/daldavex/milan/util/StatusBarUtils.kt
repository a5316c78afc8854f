package daldavex.milan.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar helpers: a see-through status bar, and the dark-icon switches of MIUI and Flyme.
 */
object StatusBarUtils {

    /** The status bar's height in px, 0 when the system does not say. */
    @JvmStatic
    fun getStatusBarHeight(resources: Resources): Int {
        // getIdentifier returns 0 for a missing name, and 0 is never a valid id.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Lets the content draw under a transparent status bar, and pads the toolbar's top by the bar's
     * height so that its content stays below the bar.
     */
    fun setTransparentStatusBar(activity: Activity, toolbar: View?) {
        val window = activity.window
        // statusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content extend under the bar. LAYOUT_STABLE keeps insets steady
        // while bars change. Or-ing keeps the existing flags.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        toolbar?.let {
            // Replaces the top padding rather than adding to it, so repeated calls do not stack.
            it.setPadding(it.paddingLeft, getStatusBarHeight(activity.resources), it.paddingRight, it.paddingBottom)
        }
    }

    /** MIUI's switch for dark status bar icons; false when the system has none. */
    fun setMiuiDarkStatusBarIcons(activity: Activity, dark: Boolean): Boolean = try {
        val window = activity.window
        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
        // A static field, so the object passed to getInt is ignored.
        val flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
        window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(window, if (dark) flag else 0, flag)
        true
    } catch (e: Exception) {
        false
    }

    /** Flyme's (Meizu) switch for dark status bar icons; false when the system has none. */
    fun setMeizuDarkStatusBarIcons(activity: Activity, dark: Boolean): Boolean = try {
        val attributes = activity.window.attributes
        val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
        val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
        // These fields are not public, so access must be enabled before reading or writing them.
        darkFlag.isAccessible = true
        meizuFlags.isAccessible = true
        val bit = darkFlag.getInt(null)
        val flags = meizuFlags.getInt(attributes)
        meizuFlags.setInt(attributes, if (dark) flags or bit else flags and bit.inv())
        // The window applies the changed flags only when its attributes are set again.
        activity.window.attributes = attributes
        true
    } catch (e: Exception) {
        false
    }
}
