package de.zaldaria.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.R
import daldavex.milan.widget.recycler_view.ModelAdapter
import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start runner (README, "Start"): does the host's part under Robolectric. It starts the
 * store-server stand-in with the app's setting pointing at it, starts the Application and the
 * launcher activity from the manifest, waits for the start page, prints the texts on the screen
 * and the themes of the start page, and writes target/screenshots/store_start.png.
 * Not a test (surefire runs *Test classes only): mvn -B -q test -Dtest=StoreStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StoreStart {
    companion object {
        /** Before the Application exists: it reads the server setting when it builds its graph. */
        @JvmStatic
        @BeforeClass
        fun startServer() = println("Store server stand-in: " + TestStoreServer.start().baseUrl())
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Takes the manifest's launcher entry, and fails at once if the app has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start, postCreate, resume and visible.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
            .setup().get()
        val root = activity.window.decorView
        val list = activity.findViewById<RecyclerView>(R.id.dataRecyclerView)
        // Rx and Glide work on their own threads and post to the main looper: run it until the
        // start page is filled and its images are shown.
        val end = System.currentTimeMillis() + 20_000
        // The loop gives up after 20 s, and the printing and the screenshot still run on whatever
        // has loaded by then.
        while (System.currentTimeMillis() < end &&
            ((list.adapter?.itemCount ?: 0) == 0 || images(root).any { it.drawable == null })) {
            // idleFor advances the paused main looper by 50 ms, so delayed posts run. The sleep
            // lets the worker threads get on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        println("Texts on the screen:")
        texts(root).forEach { println("  $it") }
        println("Start page:")
        ((list.adapter as? ModelAdapter<*>)?.items ?: emptyList<Any>()).forEach {
            when (it) {
                is BannerToAction -> println("  banner ${it.action}: ${it.title} (${it.subTitle})")
                is BannerToStoreItem -> println("  theme ${it.storeItem.id}: ${it.storeItem.name}, ${it.storeItem.price} ${it.storeItem.currency}")
            }
        }

        // 360 x 640 dp at xhdpi (2 px per dp) gives 720 x 1280 px, the size set by @Config.
        val w = 720
        val h = 1280
        // The decor view is measured and laid out again so it matches the bitmap exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/store_start.png")
        // The path is relative to the working directory, and the folder may not exist yet.
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    /** The images the start page and the onboarding sheet load through Glide. */
    private fun images(view: View): List<ImageView> = when {
        // Hidden subtrees are skipped, so an image that is never shown cannot hold the wait loop
        // until the timeout.
        !view.isShown -> emptyList()
        view is ImageView && (view.id == R.id.bannerImage || view.id == R.id.slidesBkgImageView) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Blank texts are dropped, and so are views clipped or scrolled fully off screen
        // (getGlobalVisibleRect is false for them).
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.getGlobalVisibleRect(Rect()) })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
