/*
 * Shows the official licensed partners as a list whose look follows the state published by
 * PartnersViewModel. onCreateView inflates the layout. onActivityCreated then sets up the toolbar,
 * the RecyclerView and the ViewModel observers, in that order. onStart asks the ViewModel to load,
 * and renderState switches between the loading panel, the error text and the list. onDestroyView
 * detaches the injected layout manager and decoration, so the same instances can go on the
 * RecyclerView of a recreated view.
 */
package de.zaldaria.launcher.ui.store.officiallicensedpartners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.support.DaggerFragment

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.utils.AnalyticsLogger
import daldavex.milan.eventbus.EventBus
import daldavex.milan.livedata.ViewState
import daldavex.milan.widget.recycler_view.ModelAdapter
import daldavex.milan.widget.recycler_view.ScrollStopRecyclerView
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration

import javax.inject.Inject

class PartnersFragment : DaggerFragment() {

    @Inject
    lateinit var eventBus: EventBus
    /**
     * Assigned in setupViewModel during onActivityCreated, which the lifecycle runs before
     * onStart, so loadPartners in onStart finds it set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PartnersViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * One instance per injection, reused across view recreations; a RecyclerView layout manager
     * may belong to only one RecyclerView at a time, which is why teardownRecyclerView sets it
     * back to null.
     */
    @Inject
    lateinit var partnersLayoutManager: LinearLayoutManager
    @Inject
    lateinit var partnersRecyclerAdapterFactory: PartnersModule.AdapterFactory
    @Inject
    lateinit var partnersEdgePaddingItemDecoration: EdgePaddingItemDecoration
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Null before onCreateView returns and after the view is destroyed; setupToolbar runs only
     * while the view exists.
     */
    val toolbar: Toolbar?
        get() = view?.findViewById(com.android.launcher3.R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_official_licensed_partners, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout here. The adapter is
     * installed before the observers because the ContentState branch of renderState casts the
     * adapter to PartnersRecyclerAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupToolbar()
        setupRecyclerView()
        setupViewModel()
    }

    /**
     * Runs on every start; loadPartners returns early while its subscription is still live, so
     * returning from the background does not stack subscriptions.
     */
    override fun onStart() {
        super.onStart()
        viewModel.loadPartners()
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen to analytics on each resume, using the companion title rather than
        // the toolbar text.
        AnalyticsLogger.setFragmentAsCurrentScreen(firebaseAnalytics, this, title)
    }

    override fun onDestroyView() {
        // Called before super so that requireView() still returns the view being destroyed.
        teardownRecyclerView()
        super.onDestroyView()
    }

    /**
     * Each state sets the app bar, the list and the progress panel. LoadingState hides the app bar
     * and the list and shows the progress bar and the loading text inside the panel. Error keeps
     * the panel but hides the progress bar and puts the exception message in the same text view.
     * ContentState shows the app bar and the list, hides the panel and hands the items to the
     * adapter.
     */
    private fun renderState(state: ViewState) {
        when (state) {
            is ViewState.LoadingState -> {
                requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.INVISIBLE
                requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = getText(R.string.Loading_themes)
                requireView().findViewById<ProgressBar>(com.android.launcher3.R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.VISIBLE
            }
            is ViewState.Error -> {
                requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.INVISIBLE
                requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).visibility = View.INVISIBLE
                // An exception without a message leaves the info text empty.
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = state.exception.message
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(com.android.launcher3.R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.VISIBLE
            }
            is ViewState.ContentState<*> -> {
                requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.VISIBLE
                requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.INVISIBLE

                (requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).adapter as PartnersRecyclerAdapter)
                    .updateModels(state.items as ArrayList<ModelAdapter.ItemModel>, true)
            }
        }
    }

    /**
     * Observers are bound to the view's lifecycle, so they are removed with a destroyed view and
     * added once for each new one.
     */
    private fun setupViewModel() {
        // Scoped to this fragment, so the same ViewModel and its state survive view recreation;
        // the injected factory builds it on first request.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PartnersViewModel::class.java)
        viewModel.messages.observe(viewLifecycleOwner, Observer {
            // The message is asserted non-null, and the Snackbar is anchored to the list view.
            Snackbar.make(requireView().findViewById(com.android.launcher3.R.id.partnersRecyclerView), it!!, Snackbar.LENGTH_LONG).show()
        })
        viewModel.state.observe(viewLifecycleOwner, Observer(this::renderState))
    }

    private fun setupRecyclerView() {
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).layoutManager = partnersLayoutManager
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).adapter = partnersRecyclerAdapterFactory.create()
        // The list's size may change with its content, so the RecyclerView is not told it has a
        // fixed size.
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).setHasFixedSize(false)
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).addItemDecoration(partnersEdgePaddingItemDecoration)
    }

    private fun teardownRecyclerView() {
        // Paired with addItemDecoration in setupRecyclerView, so each view carries the injected
        // decoration once.
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).removeItemDecoration(partnersEdgePaddingItemDecoration)
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.partnersRecyclerView).layoutManager = null
    }

    private fun setupToolbar() {
        // The title is set before the toolbar becomes the support action bar.
        toolbar!!.title = getString(R.string.Official_Licensed_Partners)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    companion object {

        /**
         * Used only as the analytics screen name.
         */
        private var title = "Official Licensed Partners"

        fun newInstance(): PartnersFragment = PartnersFragment()
    }
}
