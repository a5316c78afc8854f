package daldavex.milan.util

import android.content.Context

/**
 * Facts about the running app.
 */
object AppInfo {

    /** The identifier the store server knows this app by: its package name. */
    fun getAppIdentifier(context: Context): String = context.packageName

    /**
     * Empty string when the package declares no version name.
     */
    fun getVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
