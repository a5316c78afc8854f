package de.zaldaria.launcher.ui.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.ui.details.DetailsActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (advancing its clock) until the condition holds; Rx io work runs on real threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** The texts of the shown TextViews under the view. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The row at the position, scrolled to and laid out. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the view and checks that the details screen of the theme was started for a result; returns its intent. */
fun assertOpensDetails(activity: Activity, view: View, themeId: Long): Intent {
    view.performClick()
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals(DetailsActivity::class.java.name, started.intent.component!!.className)
    assertEquals(DetailsActivity.Extras.getRequestCode(), started.requestCode)
    assertEquals(themeId, started.intent.getParcelableExtra<LocalStoreItem>("storeItem")!!.id)
    return started.intent
}
