/*
 * Loads theme 101 through ThemePackLoaders and checks the state the load leaves behind:
 * preferences, typeface, icon cache, wallpapers and EventBus events. Each test subscribes to every
 * EventBus event before it acts, so awaitThemesChanged can block until a ThemesChangedEvent
 * appears; assertions read state only after that. Tests that load a theme pack call unpackTheme
 * first, because the loader reads the pack from the themes folder under its id. The last two tests
 * call ThemeUtils and Gson directly and need no load.
 */
package de.zaldaria.launcher.theming

import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.android.launcher3.BubbleTextView
import com.android.launcher3.LauncherAppState
import com.android.launcher3.folder.Folder
import daldavex.milan.eventbus.EventBus
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Theme packs as the launcher applies them: metadata, font, shape, icon pack, wallpapers, events. */
class ThemingTest : AppTest() {
    companion object {
        /**
         * Theme 101 is fetched from the store server as themes/101.zip and unpacked into a folder
         * named by this id.
         */
        private const val THEME = 101L
        /**
         * Theme 101's icon pack has icons/settings.png for this component, so its icon must come
         * from that file.
         */
        private val LISTED = ComponentName("com.android.settings", "com.android.settings.Settings")
        /**
         * The pack has no icon for this component. Robolectric does not install it by default, so
         * the icon-pack test registers it first.
         */
        private val UNLISTED = ComponentName("com.example.notes", "com.example.notes.Main")
    }

    /**
     * The cast fails unless the test application is a LauncherApplication; the tests need its
     * preferences, Gson instance and themes folder.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * A getter rather than a stored value, so each use reads app.generalPreferences afresh.
     */
    private val prefs get() = app.generalPreferences
    /**
     * Every event posted on EventBus during the test, in posting order. Only tests that wait for a
     * second ThemesChangedEvent clear it.
     */
    private val events = mutableListOf<Any>()
    private lateinit var subscription: Disposable

    @Before
    fun recordEvents() {
        // The progress assertion counts events from the first step, so the subscription is made
        // before any load starts.
        subscription = EventBus.observe(Any::class.java).subscribe { events.add(it) }
    }

    /**
     * EventBus is process-wide. Without disposal, a later test's events would also be added to
     * this instance's list.
     */
    @After
    fun stopRecording() = subscription.dispose()

    /**
     * Returns at the first ThemesChangedEvent in the list, including one already recorded from an
     * earlier load in the same test.
     */
    private fun awaitThemesChanged() =
        waitFor("the themes-changed event") { events.any { it is ThemesChangedEvent } }

    private fun applyThemePack() {
        unpackTheme(THEME)
        ThemePackLoaders.loadExternalTheme(app, THEME, false)
        awaitThemesChanged()
    }

    @Test
    fun applyingAThemePackSetsItsLookAndPostsItsProgress() {
        // Set before the load, so the test can see a successful load reset applyingThemeId to
        // Long.MIN_VALUE.
        prefs.applyingThemeId = THEME
        applyThemePack()

        assertEquals(THEME, prefs.themeId)
        assertEquals(Long.MIN_VALUE, prefs.applyingThemeId)
        assertTrue(ThemeUtils.isArchiveThemeActive())
        assertEquals(Color.parseColor("#FFEB3B"), prefs.appLabelTextColor)
        assertEquals(File(ThemeUtils.getThemesDir(app), "$THEME/font.ttf").path, prefs.font!!.fontPath)
        assertNotSame(Typeface.SANS_SERIF, ThemeUtils.themeTypeface)
        assertEquals("CIRCLE", prefs.iconShape)
        assertNotEquals(Long.MIN_VALUE, prefs.applyStartTime)
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        // The exact sequence of progress steps: adding, removing or reordering a step in the
        // loader changes this list.
        assertEquals(listOf(10, 20, 35, 45, 55, 70, 80, 90, 100),
            events.filterIsInstance<SetThemeProgressEvent>().map { it.progress })
        assertTrue(events.none { it is SetThemeErrorEvent })
    }

    @Test
    fun theDefaultThemeRestoresTheDefaults() {
        applyThemePack()
        // Without clearing, awaitThemesChanged would return at once on the pack's event instead of
        // waiting for the default load.
        events.clear()

        ThemePackLoaders.loadDefaultTheme(app)
        awaitThemesChanged()

        assertEquals(ThemeUtils.NO_THEME_ID, prefs.themeId)
        assertFalse(ThemeUtils.isArchiveThemeActive())
        assertEquals(ContextCompat.getColor(app, R.color.app_label_text), prefs.appLabelTextColor)
        assertNull(prefs.font)
        assertSame(Typeface.SANS_SERIF, ThemeUtils.themeTypeface)
        assertNull(prefs.iconShape)
    }

    @Test
    fun theIconPackGivesListedAppsTheirThemedIconAndOthersTheirOwnOnTheBackImage() {
        shadowOf(app.packageManager).addActivityIfNotPresent(UNLISTED)
        applyThemePack()
        val iconCache = LauncherAppState.getInstance(app).iconCache

        val themed = iconCache.getIcon(LISTED)!!
        assertEquals(File(ThemeUtils.getThemesDir(app), "$THEME/icons/settings.png").path,
            shadowOf(themed).createdFromPath)
        val own = iconCache.getIcon(UNLISTED)!!
        // The shadow's description records how the bitmap was built. It must name iconback.png,
        // and it doubles as the failure message.
        assertTrue(shadowOf(own).description, shadowOf(own).description.contains("iconback.png"))
    }

    @Test
    fun aListedIconWhoseFileIsMissingGivesNoIconAndNoCrash() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // a missing file decodes to null, as on a device
        unpackTheme(THEME)
        // Only the listed icon's file is removed. The rest of the pack stays readable, so the load
        // still ends with a ThemesChangedEvent.
        File(ThemeUtils.getThemesDir(app), "$THEME/icons/settings.png").delete()
        ThemePackLoaders.loadExternalTheme(app, THEME, false)
        awaitThemesChanged()

        assertNull(LauncherAppState.getInstance(app).iconCache.getIcon(LISTED))
    }

    @Test
    fun aThemeThatCannotBeReadIsReportedAndTheDefaultThemeTakesOver() {
        // An empty folder under id 999 exists, so the loader finds the theme but has no files to
        // read.
        File(ThemeUtils.getThemesDir(app), "999").mkdirs()

        ThemePackLoaders.loadExternalTheme(app, 999L, true)
        awaitThemesChanged()

        assertEquals(999L, prefs.failedThemeId)
        // single() fails if there are zero or several error events, so exactly one must be posted.
        assertEquals(999L, events.filterIsInstance<SetThemeErrorEvent>().single().themeId)
        assertEquals(ThemeUtils.NO_THEME_ID, prefs.themeId)
        assertEquals(app.getString(R.string.icons_handler_error_applying_theme), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun iconShapesAreReadByTheirExactNameAndOtherNamesDrawTheDefaultShape() {
        // Parses with the app's own Gson, so whatever it registers for Metadata takes part.
        fun shape(json: String) = app.gson.fromJson(json, Metadata::class.java).iconShape

        assertEquals(Metadata.IconShape.TEARDROP, shape("""{"iconShape":"TEARDROP"}"""))
        // Matching is case-sensitive: the lower-case name falls to UNKNOWN, as does a missing
        // field.
        assertEquals(Metadata.IconShape.UNKNOWN, shape("""{"iconShape":"teardrop"}"""))
        assertEquals(Metadata.IconShape.UNKNOWN, shape("{}"))
        // UNKNOWN must still give a path, so names that do not match draw the default shape
        // instead of nothing.
        assertNotNull(Metadata.IconShape.UNKNOWN.toPath())
    }

    @Test
    fun labelTintingLeavesFolderContentsAloneUpToThreeAncestorsUp() {
        val page = FrameLayout(app)
        val onPage = BubbleTextView(app).also { page.addView(it) }
        // The Folder sits directly on the page and folderPage inside it, so Folder is inFolder's
        // second ancestor.
        val folderPage = FrameLayout(app).also { Folder(app).also { f -> page.addView(f) }.addView(it) }
        val inFolder = BubbleTextView(app).also { folderPage.addView(it) }
        val untinted = inFolder.currentTextColor
        var deep: ViewGroup = folderPage
        // Each pass nests a new FrameLayout under the previous one. deep ends three levels below
        // folderPage, which makes Folder tooDeep's fifth ancestor.
        repeat(3) { deep = FrameLayout(app).also { child -> deep.addView(child) } }
        val tooDeep = BubbleTextView(app).also { deep.addView(it) }

        // untinted was taken before this call, so neither tintTextViews nor the tintBubbleText
        // call below may change inFolder.
        ThemeUtils.tintTextViews(page, Color.RED)
        // tintBubbleText takes its colour from preferences; BLUE marks which labels it actually
        // tinted.
        prefs.appLabelTextColor = Color.BLUE
        ThemeUtils.tintBubbleText(inFolder, folderPage)
        ThemeUtils.tintBubbleText(tooDeep, deep)

        assertEquals(Color.RED, onPage.currentTextColor)
        assertEquals(untinted, inFolder.currentTextColor)
        assertEquals(Color.BLUE, tooDeep.currentTextColor)
    }
}
