/*
 * Looks for a layout left by a previously installed system launcher and, if there is one, first
 * asks the device profile to enlarge its grid to that layout's size, then wraps the layout in a
 * LegacyLayoutLoader. If no layout is found it returns null; either way it logs which case
 * happened.
 */
package de.zaldaria.launcher.callbacks

import android.appwidget.AppWidgetHost
import android.content.Context
import com.android.launcher3.InvariantDeviceProfile
import com.android.launcher3.LauncherProvider
import de.zaldaria.launcher.importer.LegacyLayoutLoader
import de.zaldaria.launcher.importer2.ImportedLayout
import de.zaldaria.launcher.importer2.LauncherImportHelper
import c.logging.Logger

/**
 * Will try to create a loader which loads in the layouts of previous
 * installed launchers. It'll always either return a loader or null.
 */
fun create(
    context: Context,
    widgetHost: AppWidgetHost,
    openHelper: LauncherProvider.DatabaseHelper
) : LegacyLayoutLoader? {

    val systemLauncherLayout: ImportedLayout? = LauncherImportHelper.getSystemLauncherLayout(context)

    // Stays null unless the let block below runs, so a missing layout yields null.
    var loader: LegacyLayoutLoader? = null

    systemLauncherLayout?.let {

        val gridSize = it.gridSize

        // The second gridSize element is passed before the first; keep this order when changing
        // either side.
        InvariantDeviceProfile.INSTANCE.get(context)
            .enlargeGridIfNeededAndPossible(context, gridSize[1], gridSize[0])

        loader = LegacyLayoutLoader(
            context, widgetHost, openHelper, it
        )

    }

    Logger.info(if (systemLauncherLayout == null) "No old launchers detected!" else "Old launcher loader prepared.")

    return loader
}
