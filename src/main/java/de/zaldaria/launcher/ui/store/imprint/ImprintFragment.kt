/*
 * Shows a screen with a toolbar and two text blocks built from HTML string resources whose links
 * can be tapped, and reports itself to Firebase Analytics as the current screen. Each step hangs
 * on a lifecycle callback. The layout is inflated in onCreateView, and the toolbar is wired once
 * the host activity exists. The text is rebuilt on every start, and the screen is logged on every
 * resume. The analytics instance is injected through the Dagger fragment base before these
 * callbacks run.
 */
package de.zaldaria.launcher.ui.store.imprint

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.support.DaggerFragment
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger
import javax.inject.Inject

class ImprintFragment : DaggerFragment() {

    //region Properties
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * The toolbar is looked up from the fragment's view on every access, so it is null before
     * onCreateView and after the view is destroyed.
     */
    val toolbar: Toolbar?
        get() = view?.findViewById(com.android.launcher3.R.id.toolbar)
    //endregion Properties

    //region Override Fun
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_imprint, container, false)
    }

    /**
     * This runs after the view is created, so the toolbar getter can find the toolbar. The host
     * activity must be an AppCompatActivity, otherwise the cast in setupToolbar throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on each onStart, both text views are filled again whenever the
        // fragment becomes visible.
        setupInfoText()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.setFragmentAsCurrentScreen(firebaseAnalytics, this, screenName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion Override Fun

    //region Private Fun
    private fun setupToolbar() {
        val activity = this.activity as AppCompatActivity
        // Installing the toolbar as the support action bar makes supportActionBar non-null, which
        // the two non-null assertions below rely on.
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar!!.title = getString(R.string.Imprint)
    }

    private fun setupInfoText() {
        val textView = requireView().findViewById<TextView>(com.android.launcher3.R.id.infoTextView2)
        val flags = HtmlCompat.FROM_HTML_MODE_COMPACT
        // Compact mode separates block-level HTML elements with a single newline instead of blank
        // lines.
        val fromHtml = HtmlCompat.fromHtml(getString(R.string.imprint_line_2), flags)
        textView.text = fromHtml

        val textView2 = requireView().findViewById<TextView>(com.android.launcher3.R.id.infoTextView3)
        val flags2 = HtmlCompat.FROM_HTML_MODE_COMPACT
        val fromHtml2 = HtmlCompat.fromHtml(getString(R.string.imprint_line_3), flags2)
        textView2.text = fromHtml2

        // Without LinkMovementMethod, the URL spans produced by fromHtml would be styled but would
        // not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView2.movementMethod = LinkMovementMethod.getInstance()
    }
    //endregion Private Fun

    companion object {
        private var screenName: String = "Imprint"

        fun newInstance(): ImprintFragment {
            return ImprintFragment()
        }
    }
}
