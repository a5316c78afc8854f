/*
 * Shows the user's downloaded themes in a grid with swipe-to-refresh, and renders what
 * MyThemesViewModel publishes. onActivityCreated builds the toolbar and the recycler and then
 * binds the view model, which must exist before onStart calls loadThemes. onStop cancels that load
 * again, so each started period has one subscription. The view model's state LiveData drives
 * renderState, which switches between the loading, error, empty and list layouts, and its messages
 * become snackbars. Scrolling to the last item asks the view model for the next page, and a swipe
 * goes through the injected refresh listener back into reloadThemes.
 */
package de.zaldaria.launcher.ui.store.mythemes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.support.DaggerFragment
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.ThemeState
import daldavex.milan.livedata.ViewState
import daldavex.milan.widget.recycler_view.GridItemDecoration
import daldavex.milan.widget.recycler_view.ScrollPositionListener
import javax.inject.Inject

class MyThemesFragment : DaggerFragment() {

    companion object {
        /**
         * Read only through Title and in onResume. It is the screen name sent to analytics, and
         * RefreshAnalyticsListener logs swipes under the same text.
         */
        private var title: String = "My Themes"

        val Title: String
            get() = title

        fun newInstance(): MyThemesFragment {
            return MyThemesFragment()
        }
    }

    /**
     * Set in bindViewModel, so any use before onActivityCreated, such as a lifecycle callback that
     * runs earlier, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyThemesViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // recycler view
    @Inject
    lateinit var downloadedStoreItemsRecyclerAdapterFactory: MyThemesModule.AdapterFactory
    /**
     * Injected once per fragment but attached to each new RecyclerView, so tearDownRecyclerView
     * must detach it before the view is recreated.
     */
    @Inject
    lateinit var layoutManager: GridLayoutManager
    @Inject
    lateinit var onRefreshListener: SwipeRefreshLayout.OnRefreshListener
    @Inject
    lateinit var verticalDividerItemDecoration: GridItemDecoration
    // Created for each view, with that view's adapter. It is added to the recycler in
    // setupRecyclerView and removed in tearDownRecyclerView.
    private lateinit var onScrollRecyclerViewListener: ScrollPositionListener

    // The views of fragment_my_themes, looked up by id.
    private val infoText: TextView get() = requireView().findViewById(R.id.infoText)
    /**
     * Like infoText, each getter calls requireView and looks the view up again on every access.
     * They only work between onCreateView and onDestroyView.
     */
    private val themesSwipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.themesSwipeRefreshLayout)
    private val noContentLayout: View get() = requireView().findViewById(R.id.noContentLayout)
    private val progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
    private val progressInfoLayout: View get() = requireView().findViewById(R.id.progressInfoLayout)
    private val themesRecyclerView: RecyclerView get() = requireView().findViewById(R.id.themesRecyclerView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_themes, container, false)
    }

    /**
     * setupRecyclerView must run before any ContentState is rendered, because renderState casts
     * the recycler's adapter to ThemeAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupToolbar()
        setupRecyclerView()

        bindViewModel()
    }

    override fun onStart() {
        super.onStart()

        // Subscribes every time the fragment is started. onStop cancels it, so each start is
        // paired with a cancel.
        viewModel.loadThemes()
    }

    override fun onResume() {
        super.onResume()

        // Reports this screen to analytics on every resume, using the companion's title.
        AnalyticsLogger.setFragmentAsCurrentScreen(firebaseAnalytics, this, title)
    }

    override fun onStop() {
        // Cancelled before super.onStop so no list update is rendered while the fragment is
        // stopping.
        viewModel.cancelLoadThemes()

        super.onStop()
    }

    /**
     * Runs while requireView still returns the view, so the getters can still reach the recycler.
     */
    override fun onDestroyView() {
        tearDownRecyclerView()

        super.onDestroyView()
    }

    /**
     * Null whenever the fragment has no view.
     */
    val toolbar: Toolbar?
        get() = view?.findViewById(R.id.toolbar)

    /**
     * Called by the injected swipe listener. The spinner it starts is stopped by the next error,
     * content state or message.
     */
    fun reloadThemes() {
        viewModel.refresh()
    }

    /**
     * Maps each ViewState to one visible group. Loading shows the progress bar with text, an error
     * shows only the exception's message, and content shows either the grid or noContentLayout.
     * Any other ViewState type changes nothing.
     */
    private fun renderState(state: ViewState) {
        if (state is ViewState.LoadingState) {
            infoText.text = getString(R.string.Loading_themes)
            themesSwipeRefreshLayout.visibility = View.INVISIBLE
            noContentLayout.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            infoText.visibility = View.VISIBLE
            progressInfoLayout.visibility = View.VISIBLE
        } else if (state is ViewState.Error) {
            // Ends the swipe spinner. The content branch and the message observer do the same, so
            // a finished refresh stops it either way.
            themesSwipeRefreshLayout.isRefreshing = false
            infoText.text = state.exception.message
            themesSwipeRefreshLayout.visibility = View.INVISIBLE
            noContentLayout.visibility = View.INVISIBLE
            progressBar.visibility = View.INVISIBLE
            infoText.visibility = View.VISIBLE
            progressInfoLayout.visibility = View.VISIBLE
        } else if (state is ViewState.ContentState<*>) {
            themesSwipeRefreshLayout.isRefreshing = false

            // Unchecked cast. The only ContentState the view model creates holds its themes list
            // of ThemeState and LocalStoreItem pairs.
            val items = state.items as List<Pair<ThemeState, LocalStoreItem>>

            // An empty list hides the grid and shows noContentLayout, and the adapter keeps
            // whatever list it held before.
            if (!items.isNullOrEmpty()) {
                themesSwipeRefreshLayout.visibility = View.VISIBLE
                noContentLayout.visibility = View.INVISIBLE

                // submit items to the adapter
                val adapter = themesRecyclerView.adapter as ThemeAdapter
                adapter.submitList(items)
            } else {
                themesSwipeRefreshLayout.visibility = View.INVISIBLE
                noContentLayout.visibility = View.VISIBLE
            }
            // Hidden in both content cases, list or empty.
            progressInfoLayout.visibility = View.INVISIBLE
        }
    }

    private fun bindViewModel() {
        // Scoped to the fragment rather than its view, so the same view model, with its themes and
        // subscriptions, is reused when the view is recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MyThemesViewModel::class.java)

        // Observed with the view's lifecycle, so each new view registers its own observer. A
        // message also stops the swipe spinner, which covers a refresh that fails.
        viewModel.getMessage().observe(viewLifecycleOwner, Observer<String> { message ->
            themesSwipeRefreshLayout.isRefreshing = false
            Snackbar
                    .make(themesRecyclerView, message!!, Snackbar.LENGTH_LONG)
                    .show()
        })

        // bind view state
        viewModel.getState().observe(viewLifecycleOwner, Observer<ViewState> { viewState ->
            renderState(viewState)
        })
    }

    private fun setupRecyclerView() {
        val adapter = downloadedStoreItemsRecyclerAdapterFactory.create()

        // Each view gets a new listener built with its own new adapter.
        onScrollRecyclerViewListener = object : ScrollPositionListener(layoutManager as LinearLayoutManager, adapter) {
            override fun onPositionsChanged(firstVisible: Int, lastVisible: Int, firstPartlyVisible: Int, lastPartlyVisible: Int, itemCount: Int, bottom: Int) {
                // lastVisible is a position and itemCount is a count, so the last item sits at
                // itemCount - 1. With 9 items, showing position 8 requests the next page. Every
                // scroll callback at the bottom calls again, and loadPage ignores the calls while
                // a download is running.
                if (lastVisible == itemCount - 1) {
                    viewModel.loadNextPage()
                }
            }

        }

        themesRecyclerView.layoutManager = layoutManager
        themesRecyclerView.adapter = adapter
        themesRecyclerView.addOnScrollListener(onScrollRecyclerViewListener)
        themesRecyclerView.setHasFixedSize(true)
        // Added once per view. tearDownRecyclerView removes it so the shared decoration is not
        // left on a destroyed recycler.
        themesRecyclerView.addItemDecoration(verticalDividerItemDecoration)

        themesSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        )
        // The shared listener logs the swipe and then calls reloadThemes.
        themesSwipeRefreshLayout.setOnRefreshListener(onRefreshListener)
    }

    private fun tearDownRecyclerView() {
        // A LayoutManager already attached to one RecyclerView can't be set on another, so the
        // shared one is detached here for the next view's recycler.
        themesRecyclerView.layoutManager = null
        themesRecyclerView.removeOnScrollListener(onScrollRecyclerViewListener)
        themesRecyclerView.removeItemDecoration(verticalDividerItemDecoration)
    }

    private fun setupToolbar() {
        // The cast requires the host to be an AppCompatActivity and throws otherwise. The layout's
        // toolbar becomes the action bar, with an up arrow, and it shows its own title instead of
        // the action bar's.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar!!.title = getString(R.string.My_themes)
    }
}
