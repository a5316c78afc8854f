/*
 * Shows a two-column grid of store items for either one category or one partner, picked by the
 * single parcelable that a companion factory puts into the arguments. Once the activity exists,
 * the fragment reads that argument, titles the toolbar, wires the injected layout manager,
 * adapter, decoration, scroll listener and refresh listener into the view, and only then observes
 * the view model. Loading is requested in onStart and cancelled in onStop, so every return to the
 * foreground asks for the items again. The view model's state decides whether the grid, the
 * spinner or the info text is visible. The scroll listener and the swipe gesture call back into
 * the view model for the next page or a reload.
 */
package de.zaldaria.launcher.ui.store.seeall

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.PartnerStruct
import daldavex.milan.livedata.ViewState
import daldavex.milan.widget.recycler_view.GridItemDecoration
import daldavex.milan.widget.recycler_view.ScrollPositionListener
import javax.inject.Inject

class SeeAllFragment : dagger.android.support.DaggerFragment() {
    /**
     * A new listener is made for every view in initializeOnScrollListener and removed from the old
     * view in teardownRecyclerView; setup always runs before teardown, so the lateinit is set when
     * teardown reads it.
     */
    private lateinit var onScrollRecyclerViewListener : ScrollPositionListener
    @Inject lateinit var storeItemsRecyclerAdapterFactory : SeeAllModule.AdapterFactory
    @Inject lateinit var layoutManager        : GridLayoutManager
    @Inject lateinit var verticalDividerItemDecoration : GridItemDecoration
    @Inject lateinit var onRefreshListener    : SwipeRefreshLayout.OnRefreshListener
    @Inject lateinit var firebaseAnalytics    : FirebaseAnalytics
    @Inject lateinit var viewModelFactory     : ViewModelFactory

    /**
     * Set in bindViewModel; calling retryLoad, onStart or onStop before onActivityCreated has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel : StoreListViewModel

    /**
     * A fragment made by a companion factory has exactly one of these two set. Together they pick
     * the toolbar title, the load call in onStart and the empty-list message.
     */
    private var category : LocalCategory? = null
    private var partner  : PartnerStruct?  = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_see_all, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // arguments!! throws if the fragment was made without a factory. getParcelable returns
        // null for the key that the factory did not set, so a partner instance leaves category
        // null.
        category = arguments!!.getParcelable(CATEGORY_KEY)
        partner = arguments!!.getParcelable(PARTNER_KEY)
        // The recycler view is set up before the view model is bound, so the adapter is in place
        // when renderState casts it and submits a list.
        setupToolbar()
        setupRecyclerView()
        bindViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background asks the view model again for
        // the category or partner items.
        category?.let { viewModel.loadCategory(it) }
        partner?.let { viewModel.loadPartner(it) }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.setFragmentAsCurrentScreen(firebaseAnalytics, this, SEE_ALL_LABEL)
    }

    override fun onStop() {
        // Pending loads are cancelled while the fragment is stopped, and onStart requests them
        // again.
        viewModel.cancelLoads()
        super.onStop()
    }

    override fun onDestroyView() {
        // Detaches the fragment-owned layout manager, scroll listener and decoration before the
        // view goes away, so the next view can attach them again.
        teardownRecyclerView()
        super.onDestroyView()
    }

    /**
     * requireView throws IllegalStateException if this is called before onCreateView returns or
     * after the view has been destroyed.
     */
    fun getToolbar() = requireView().findViewById<Toolbar>(R.id.toolbar)

    /**
     * Called by the swipe-to-refresh listener; it goes straight to the view model without touching
     * the view.
     */
    fun retryLoad() {
        viewModel.reloadItems()
    }

    /**
     * Creates the view model and observes its loading, error and state data.
     */
    private fun bindViewModel() {
        // Keyed to this fragment, so a recreated view gets the same view model instance. The
        // observers below use viewLifecycleOwner, so those of a destroyed view are removed rather
        // than piling up.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StoreListViewModel::class.java)

        // A null loading value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).isRefreshing = loading ?: false
        })

        viewModel.errorEvent.observe(viewLifecycleOwner, Observer<String> { message ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView)
            Snackbar.make(recyclerView, message!!, Snackbar.LENGTH_LONG).show()
        })

        viewModel.state.observe(viewLifecycleOwner, Observer<ViewState> { state ->
            renderState(state)
        })
    }

    /**
     * Switches between three layouts. While loading and on error, the grid is hidden and the
     * progress layout with its text is shown, with the spinner only while loading. Content shows
     * the grid, except for an empty partner list, which shows a message naming the partner.
     */
    private fun renderState(state: ViewState) {
        when (state) {
            is ViewState.LoadingState -> {
                requireView().findViewById<TextView>(R.id.infoText).text = getString(R.string.Loading_themes)
                requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progressInfoLayout).visibility = View.VISIBLE
            }
            is ViewState.ContentState<*> -> {
                // Stops any refresh spinner as soon as content arrives, apart from what the
                // loading observer does.
                requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).isRefreshing = false
                val list = state.items as List<LocalStoreItem>
                // Local copy of the mutable property, so that the null check below smart-casts it
                // to non-null.
                val partner = partner
                // Only partner lists get an empty message. An empty category list takes the else
                // branch and shows an empty grid.
                if (list.isEmpty() && partner != null) {
                    requireView().findViewById<TextView>(R.id.infoText).text = getString(R.string.no_themes_from_licensed_partner, partner.name)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).visibility = View.INVISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.progressInfoLayout).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.progressInfoLayout).visibility = View.INVISIBLE
                    (requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).adapter as StoreItemAdapter).submitList(list)
                }
            }
            is ViewState.Error -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).isRefreshing = false
                // The exception's message is shown as it is; a null message leaves the text empty.
                requireView().findViewById<TextView>(R.id.infoText).text = state.exception.message
                requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progressInfoLayout).visibility = View.VISIBLE
            }
        }
    }

    private fun setupRecyclerView() {
        // A fresh adapter for each view. The scroll listener is built on this same adapter, so it
        // is created before it is added below.
        val adapter = storeItemsRecyclerAdapterFactory.createAdapter()
        initializeOnScrollListener(adapter)
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).addOnScrollListener(onScrollRecyclerViewListener)
        // Tells RecyclerView that adapter changes never alter the list's own size, so it skips
        // re-measuring itself on updates.
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).addItemDecoration(verticalDividerItemDecoration)
        requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        )
        // The injected refresh listener holds this fragment and calls retryLoad on a swipe.
        requireView().findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout).setOnRefreshListener(onRefreshListener)
    }

    private fun initializeOnScrollListener(adapter: StoreItemAdapter) {
        // Each view gets a new listener tied to its own new adapter; the one of a destroyed view
        // was removed in teardownRecyclerView.
        onScrollRecyclerViewListener = object: ScrollPositionListener(layoutManager, adapter) {
            // Only the second and fifth positions take part in the check; the other four are
            // ignored.
            override fun onPositionsChanged(firstPos: Int, secondPos: Int, thirdPos: Int, fourthPos: Int, fifthPos: Int, sixthPos: Int) {
                // End of the loaded items reached: request the next page
                if (secondPos == fifthPos - 1) {
                    AnalyticsLogger.logLoadMoreThemes(firebaseAnalytics, SEE_ALL_LABEL)
                    viewModel.loadNextPage()
                }
            }
        }
    }

    private fun teardownRecyclerView() {
        // A layout manager can belong to only one RecyclerView at a time, and this one is kept by
        // the fragment. It is detached here so that setupRecyclerView can attach it to the next
        // view.
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).layoutManager = null
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).removeOnScrollListener(onScrollRecyclerViewListener)
        // The decoration is fragment-owned like the layout manager, so it is removed from the old
        // view before the next view adds it.
        requireView().findViewById<RecyclerView>(R.id.screenshotsRecyclerView).removeItemDecoration(verticalDividerItemDecoration)
    }

    private fun setupToolbar() {
        category?.let { getToolbar().title = it.name }
        // If both were set, the partner name would win because it is applied last.
        partner?.let  { getToolbar().title = it.name }
        // The cast throws if the host is not an AppCompatActivity. The toolbar becomes the support
        // action bar so the up arrow below can be shown on it.
        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(getToolbar())
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    /**
     * CATEGORY_KEY and PARTNER_KEY tie the factories to onActivityCreated. SEE_ALL_LABEL names
     * this screen in every analytics call here and in RefreshListener.
     */
    companion object {
        private val CATEGORY_KEY : String = "category"
        private val PARTNER_KEY  : String = "partner"
        val SEE_ALL_LABEL: String = "See All"

        /**
         * Each factory puts exactly one parcelable into the arguments, which makes the fragment
         * show either a category list or a partner list.
         */
        fun newCategoryInstance(category: LocalCategory): SeeAllFragment {
            val fragment = SeeAllFragment()
            val args     = Bundle()
            args.putParcelable(CATEGORY_KEY, category)
            fragment.arguments = args
            return fragment
        }

        fun newPartnerInstance(partnerStruct: PartnerStruct): SeeAllFragment {
            val fragment = SeeAllFragment()
            val args     = Bundle()
            args.putParcelable(PARTNER_KEY, partnerStruct)
            fragment.arguments = args
            return fragment
        }
    }
}
