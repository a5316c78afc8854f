/*
 * Checks that the host imports another launcher's home layout. A provider registered under the
 * Launcher3 settings authority serves favorites and workspaceScreens rows, and a package of that
 * name is installed. Each test fills the provider's lists, then reads the host's favorites, whose
 * first read runs the import. The rows are compared as compact strings built by hostFavorites.
 */
package de.zaldaria.launcher.importer2

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.android.launcher3.FolderInfo
import com.android.launcher3.InvariantDeviceProfile
import com.android.launcher3.LauncherSettings.Favorites
import com.android.launcher3.Utilities
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home-screen layout imported from another installed launcher (here stock Launcher3, whose
 * favorites provider the test registers) into the launcher host's favorites on its first read.
 */
class LayoutImportTest : AppTest() {
    companion object {
        /**
         * Launcher3's container ids: desktop is -100 and hotseat is -101, as the expected rows
         * show.
         */
        private const val DESKTOP = Favorites.CONTAINER_DESKTOP
        private const val HOTSEAT = Favorites.CONTAINER_HOTSEAT
    }

    /** The other launcher's favorites and workspaceScreens tables. */
    class OtherLauncherProvider : ContentProvider() {
        /**
         * Rows in the column order of the favorites cursor below. item() and folder() build them,
         * and some tests add widget rows directly.
         */
        val favorites = mutableListOf<Array<Any?>>()
        val screens = mutableListOf<Array<Any?>>()

        override fun onCreate() = true

        /**
         * Ignores projection, selection and sort order, and returns every stored row of the
         * requested table.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            if (uri.lastPathSegment == "workspaceScreens") {
                MatrixCursor(arrayOf("_id", "screenRank")).apply { screens.forEach { addRow(it) } }
            } else {
                MatrixCursor(arrayOf("_id", "title", "intent", "itemType", "iconPackage", "iconResource", "container",
                    "screen", "cellX", "cellY", "spanX", "spanY", "appWidgetId", "appWidgetProvider"))
                    .apply { favorites.forEach { addRow(it) } }
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val other = Robolectric.buildContentProvider(OtherLauncherProvider::class.java)
        .create(ProviderInfo().apply { authority = "com.android.launcher3.settings" }).get()

    init {
        // Installs a package named like the other launcher, so the import finds that launcher's
        // provider present.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.launcher3"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.launcher3" }
        })
    }

    /**
     * Registers the component, so the package manager resolves the app.
     */
    private fun app(name: String) = ComponentName("com.example.$name", "com.example.$name.Main")
        .also { shadowOf(app.packageManager).addActivityIfNotPresent(it) }

    private fun item(id: Int, container: Int, screen: Int, x: Int, y: Int, name: String) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(app(name))
        // An app shortcut row: itemType 0, a 1x1 span, appWidgetId -1, and no icon resource.
        other.favorites.add(arrayOf(id, name, intent.toUri(0), 0, null, null, container, screen, x, y, 1, 1, -1, null))
    }

    private fun folder(id: Int, screen: Int, x: Int, y: Int, title: String) =
        other.favorites.add(arrayOf(id, title, null, 2, null, null, DESKTOP, screen, x, y, 1, 1, -1, null))

    /** The host's favorites in insertion order: "itemType container screen cellX,cellY rank what". */
    private fun hostFavorites(): List<String> =
        app.contentResolver.query(Favorites.CONTENT_URI, null, null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                fun int(column: String) = c.getInt(c.getColumnIndexOrThrow(column))
                fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
                // Folders show their title, widgets show their provider and restored flag, and
                // apps show their package without the com.example. prefix.
                val what = when (int("itemType")) {
                    2 -> text("title")
                    4 -> text("appWidgetProvider") + " restored=" + int("restored")
                    else -> Intent.parseUri(text("intent"), 0).component!!.packageName.removePrefix("com.example.")
                }
                // Containers at zero or above are folder ids and are shown as "in" plus the id.
                // Negative containers are shown as they are.
                val container = int("container").let { if (it >= 0) "in" + it else it.toString() }
                "${int("itemType")} $container ${int("screen")} ${int("cellX")},${int("cellY")} ${int("rank")} $what"
            }.toList()
        }

    @Test
    fun theOtherLaunchersHotseatScreensFoldersAndWidgetsBecomeTheHostsFavoritesInOrder() {
        // Screen ids 7 and 9 with ranks 0 and 1. The desktop rows keep 7 and 9 as their screen.
        other.screens.add(arrayOf(7, 0))
        other.screens.add(arrayOf(9, 1))
        item(1, DESKTOP, 7, 0, 0, "a")
        folder(2, 7, 1, 0, "Tools")
        // Container 2 is the folder's id in the other launcher.
        item(3, 2, 0, 0, 0, "b")
        item(4, 2, 0, 1, 0, "c")
        item(5, 2, 0, 2, 0, "d")
        item(6, HOTSEAT, 0, 0, 0, "e")
        item(8, HOTSEAT, 3, 3, 0, "g")
        item(10, DESKTOP, 9, 0, 1, "h")
        // A 2x2 widget row: itemType 4, appWidgetId 5, with its provider component.
        other.favorites.add(arrayOf(11, null, null, 4, null, null, DESKTOP, 9, 1, 1, 2, 2, 5, "com.example.w/.Clock"))

        // Hotseat rows come first. e and g, at positions 0 and 3 in the other launcher, become 0
        // and 1, both with cellY 4. The folder's three items get container 4, which is the folder
        // row's host id here, and ranks 0 to 2.
        assertEquals(listOf(
            "0 -101 0 0,4 0 e",
            "0 -101 1 3,4 0 g",
            "0 -100 7 0,0 0 a",
            "2 -100 7 1,0 0 Tools",
            "0 in4 0 0,0 0 b",
            "0 in4 0 1,0 1 c",
            "0 in4 0 2,0 2 d",
            "0 -100 9 0,1 0 h",
            "4 -100 9 1,1 0 com.example.w/com.example.w.Clock restored=35",
        ), hostFavorites())
        // In the imported layout the folder's contents still point at the folder's original id.
        val tools = LauncherImportHelper.getSystemLauncherLayout(app)!!.items.filterIsInstance<FolderInfo>().single()
        // All three items still have container 2, the folder's id in the other launcher.
        assertEquals(listOf(2, 2, 2), tools.contents.map { it.container })
    }

    @Test
    fun aOneItemFolderBecomesItsItemAFullHotseatKeepsItsRanksAndTheGridGrowsToFit() {
        // The grid is set to 4 columns before the import reads anything.
        Utilities.getPrefs(app).edit().putInt("grid_columns", 4).commit()
        other.screens.add(arrayOf(7, 0))
        // The folder holds a single item, b.
        folder(1, 7, 2, 1, "Solo")
        item(2, 1, 0, 0, 0, "b")
        // cellX 6 lies outside the 4-column grid.
        item(3, DESKTOP, 7, 6, 0, "a")
        // Four hotseat items at positions 0 to 3 fill the hotseat.
        for (x in 0..3) item(10 + x, HOTSEAT, 0, x, 0, "h$x")

        val rows = hostFavorites()

        // The lone item takes the folder's desktop cell, 2,1.
        assertEquals("0 -100 7 2,1 0 b", rows.single { it.endsWith(" b") })
        // The hotseat's screen column keeps the ranks 0 to 3.
        assertEquals(listOf(0, 1, 2, 3), rows.filter { it.contains(" -101 ") }.map { it.split(' ')[2].toInt() })
        val grid = InvariantDeviceProfile.INSTANCE.get(app)
        // The grid ends at 5 rows and 7 columns, so item a at cellX 6 fits.
        assertEquals(listOf(5, 7), listOf(grid.numRows, grid.numColumns))
    }
}
