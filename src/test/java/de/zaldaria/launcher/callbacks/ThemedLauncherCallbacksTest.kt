package de.zaldaria.launcher.callbacks

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.android.launcher3.Launcher
import daldavex.milan.eventbus.EventBus
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.TestStoreServer
import de.zaldaria.launcher.theming.SetThemeProgressEvent
import de.zaldaria.launcher.theming.ThemeTestSupport
import de.zaldaria.launcher.ui.dialogs.SetDefaultLauncherDialog
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storeserver.StoreServer

/** The hooks the launcher host calls on the app's ThemedLauncherCallbacks, through the host's lifecycle. */
@RunWith(RobolectricTestRunner::class)
class ThemedLauncherCallbacksTest {
    companion object {
        private const val THEME = 101L
        private lateinit var server: StoreServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TestStoreServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val launcherController = Robolectric.buildActivity(Launcher::class.java)
    private var subscription: Disposable? = null

    @After
    fun closeLauncher() {
        subscription?.dispose()
        launcherController.destroy()
    }

    @Test
    fun theLauncherAppliesThePendingThemeWhenItComesBackThenAsksToBeTheDefaultHome() {
        val otherHome = ComponentName("com.example.home", "com.example.home.Home")
        shadowOf(app.packageManager).addActivityIfNotPresent(otherHome)
        shadowOf(app.packageManager).addIntentFilterForActivity(otherHome, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        ThemeTestSupport.unpackTheme(server, app, THEME)
        val progress = mutableListOf<Int>()
        subscription = EventBus.observe(SetThemeProgressEvent::class.java).subscribe { progress.add(it.progress) }
        launcherController.setup().pause().stop()

        // What the store does when the user applies a theme: it marks it and starts the launcher.
        app.generalPreferences.applyingThemeId = THEME
        launcherController.newIntent(Intent(app, Launcher::class.java)).restart().resume()

        ThemeTestSupport.awaitMain("the set-default-launcher dialog") {
            ShadowDialog.getLatestDialog() is SetDefaultLauncherDialog
        }
        assertEquals(THEME, app.generalPreferences.themeId)
        assertEquals(100, progress.last())

        // A later press on home applies nothing again.
        progress.clear()
        launcherController.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
        assertEquals(emptyList<Int>(), progress)
    }
}
