/*
 * Asks the package manager which activity handles the home intent and compares it with the
 * Launcher class to tell whether this app is the default home. launchHomeWithFakeLauncher enables
 * a second home activity only for as long as it takes to fire the home intent.
 */
package de.zaldaria.launcher.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import com.android.launcher3.Launcher

import de.zaldaria.launcher.ui.fakelauncher.FakeLauncherActivity

/**
 * Default-home checks and the fake-launcher trick.
 */
object LauncherUtils {

fun getLauncherAppLabel(context: Context): String {
    val packageManager = context.packageManager
    return resolveDefaultHome(packageManager).loadLabel(packageManager).toString()
}

fun isLauncherDefault(context: Context): Boolean {
    val packageManager = context.packageManager
    return resolveDefaultHome(packageManager).activityInfo.name == Launcher::class.java.name
}

// Enables the fake home activity while home is started, then puts it back to its default state
@JvmStatic
fun launchHomeWithFakeLauncher(context: Context) {
    // The order matters: enable, start home, then reset. The extra home candidate exists only
    // while the intent is sent, and it then returns to its manifest state. DONT_KILL_APP keeps
    // this process alive through both changes.
    val pm = context.packageManager
    val component = ComponentName(context, FakeLauncherActivity::class.java)
    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    val startHome = Intent(Intent.ACTION_MAIN)
    startHome.addCategory(Intent.CATEGORY_HOME)
    startHome.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(startHome)
    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
}

private fun resolveDefaultHome(manager: PackageManager): ResolveInfo {
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_HOME)
    // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category, so it
    // reflects the chosen home or the system chooser.
    return manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
}

}
