/*
 * Answers device questions without keeping state. The maker checks read Build.MANUFACTURER, and
 * the MIUI check runs getprop through a helper. The theme store check asks the package manager
 * whether any activity handles a themestore URI.
 */
package de.zaldaria.launcher.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Device checks (maker, MIUI, the Samsung theme store).
 */
object DeviceUtils {

/**
 * The intent is only resolved and never started; true means some installed activity accepts the
 * themestore scheme.
 */
fun canOpenThemeStore(context: Context): Boolean {
    val intent = Intent()
    intent.data = Uri.parse("themestore://ProductDetail/com.some.package")
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    return intent.resolveActivity(context.packageManager) != null
}

fun isSamsungDevice(): Boolean {
    return Build.MANUFACTURER.equals("Samsung", true)
}

fun isMiuiDevice(): Boolean {
    return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
}

fun isMeizuDevice(): Boolean {
    return Build.MANUFACTURER.lowercase().contains("meizu", true)
}

/**
 * It returns the first line that getprop prints, or null if starting the process or reading its
 * output throws. isMiuiDevice treats null and an empty line alike as not MIUI.
 */
private fun getSystemProperty(propName: String): String? {
    var input: BufferedReader? = null
    try {
        val p = Runtime.getRuntime().exec("getprop $propName")
        input = BufferedReader(InputStreamReader(p.inputStream), 1024)
        val line = input.readLine()
        input.close()
        return line
    } catch (ex: Exception) {
        return null
    } finally {
        if (input != null) {
            try {
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}

}
