package de.zaldaria.launcher.ui.store

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.ui.details.DetailsActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The row at the position, scrolled to and laid out. */
fun row(list: RecyclerView, position: Int): View {
    // scrollToPosition only asks for a layout, and the holder for the position exists only after a
    // layout pass has run, so wait for it rather than read it at once.
    list.scrollToPosition(position)
    waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the view and checks that the details screen of the theme was started for a result; returns its intent. */
fun assertOpensDetails(activity: Activity, view: View, themeId: Long): Intent {
    view.performClick()
    // Takes the next activity started for a result from Robolectric's queue, so each call checks a
    // new start.
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals(DetailsActivity::class.java.name, started.intent.component!!.className)
    assertEquals(DetailsActivity.Extras.getRequestCode(), started.requestCode)
    assertEquals(themeId, started.intent.getParcelableExtra<LocalStoreItem>("storeItem")!!.id)
    return started.intent
}
