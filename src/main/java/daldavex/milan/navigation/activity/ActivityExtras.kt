package daldavex.milan.navigation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat

/**
 * The arguments of an activity: they build its intent and start it, optionally with a shared
 * element transition whose name the started activity reads with [getTransitionName].
 */
interface ActivityExtras {

    fun createIntent(context: Context): Intent

    fun start(activity: Activity, flags: Int, requestCode: Int) {
        // addFlags keeps any flags that createIntent already set.
        val intent = createIntent(activity).addFlags(flags)
        activity.startActivityForResult(intent, requestCode)
    }

    fun start(activity: Activity, flags: Int, requestCode: Int, sharedElement: View) {
        val intent = createIntent(activity).addFlags(flags)
        ActivityCompat.startActivityForResult(activity, intent, requestCode, transitionOptions(activity, intent, sharedElement))
    }

    fun startWithTransition(activity: Activity, sharedElement: View) {
        val intent = createIntent(activity)
        // Plain start with no result expected; no extra flags are added here.
        ActivityCompat.startActivity(activity, intent, transitionOptions(activity, intent, sharedElement))
    }

    /** Puts the element's transition name into the intent; null options when it has none. */
    private fun transitionOptions(activity: Activity, intent: Intent, sharedElement: View): android.os.Bundle? {
        // Without a transition name there is nothing to match in the started activity, so it
        // starts with null options.
        val name = ViewCompat.getTransitionName(sharedElement) ?: return null
        // Put in before the activity starts, so the started intent carries the name
        // getTransitionName reads.
        intent.putExtra(TRANSITION_NAME_EXTRA, name)
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, name).toBundle()
    }

    companion object {
        private const val TRANSITION_NAME_EXTRA = "daldavex.milan.navigation.activity.transitionName"

        fun getTransitionName(intent: Intent): String? = intent.getStringExtra(TRANSITION_NAME_EXTRA)
    }
}
