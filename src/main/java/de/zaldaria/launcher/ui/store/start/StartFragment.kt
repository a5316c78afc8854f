/*
 * Shows a store start screen with a toolbar, a swipe-to-refresh list of banner rows and a progress
 * or info panel with a retry button, all driven by a BannerViewModel built by an injected factory.
 * Data goes from the ViewModel's state LiveData into renderState, which switches panel visibility
 * and passes non-empty item lists to the list adapter. Three separate error LiveData streams each
 * show a snackbar. Loading starts in onStart and runs again on each FirebaseAuthEvent from the
 * event bus, for as long as that subscription lives. Every helper finds its views through
 * requireView on each call, so none of them may run before onCreateView or after the view is
 * destroyed.
 */
package de.zaldaria.launcher.ui.store.start

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.support.DaggerFragment
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.utils.SnackbarHelper
import de.zaldaria.launcher.ui.FirebaseAuthInteractor.FirebaseAuthEvent
import io.reactivex.disposables.Disposable
import daldavex.milan.eventbus.EventBus
import daldavex.milan.livedata.ViewState
import daldavex.milan.widget.recycler_view.ModelAdapter
import daldavex.milan.widget.recycler_view.ScrollStopRecyclerView
import java.io.IOException
import java.net.UnknownHostException
import javax.inject.Inject

class StartFragment : DaggerFragment() {
    /**
     * Holds only the latest bus subscription. onStart overwrites it each time, so disposing it in
     * onStop is what stops the previous subscription from calling loadBanners again after a
     * restart.
     */
    private var reactiveSubscription: Disposable? = null

    /**
     * Not injected. observeViewModel assigns it, so any read before onActivityCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BannerViewModel
    @Inject
    lateinit var dataRecyclerAdapterFactory: StoreProvider.AdapterFactory
    @Inject
    lateinit var onRefreshListener: SwipeRefreshLayout.OnRefreshListener
    @Inject
    lateinit var dataLayoutManager: LinearLayoutManager
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Looks the toolbar up again on each access, and throws IllegalStateException through
     * requireView when no view exists.
     */
    val toolbar: Toolbar
        get() = requireView().findViewById(com.android.launcher3.R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_start, container, false)
    }

    /**
     * The order matters. setupRecyclerView installs the adapter that renderState later casts to
     * BannerToStoreAdapter, and observeViewModel assigns the lateinit viewModel that onStart uses.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Loads once on each start. The bus subscription then reloads each time a
        // FirebaseAuthEvent is posted while the fragment is started.
        viewModel.loadBanners()
        reactiveSubscription = eventBus.observe(FirebaseAuthEvent::class.java).subscribe {
                viewModel.loadBanners()
            }
    }

    override fun onResume() {
        super.onResume()
        // Reports "Main Store Screen" as the current analytics screen on every resume, not only on
        // the first one.
        AnalyticsLogger.setFragmentAsCurrentScreen(firebaseAnalytics, this, mainScreenTag)
    }

    override fun onStop() {
        // Disposing here stops auth events from triggering loads while the fragment is not
        // visible.
        reactiveSubscription?.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        reactiveSubscription?.dispose()
        // The injected dataLayoutManager is kept in a field and survives view recreation.
        // setupRecyclerView attaches that same instance to the next RecyclerView, and RecyclerView
        // rejects a LayoutManager that is still attached elsewhere. It must be detached here,
        // before super, while requireView still returns the old view.
        clearLayoutManager()
        super.onDestroyView()
    }

    override fun onDestroy() {
        reactiveSubscription?.dispose()
        super.onDestroy()
    }

    /**
     * Goes through refreshBanners rather than loadBanners. Both retry buttons and the snackbar
     * actions call this path.
     */
    fun reloadData() {
        viewModel.refreshBanners()
    }

    /**
     * Handles only LoadingState, Error and ContentState. Any other ViewState leaves the views
     * unchanged. Each branch sets the full visibility of the app bar, list, progress bar, info
     * text and retry button, so no branch depends on which state came before.
     */
    private fun renderState(state: ViewState) {
        if (state is ViewState.LoadingState) {
            requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.INVISIBLE
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = getString(R.string.Loading_themes)
            requireView().findViewById<ProgressBar>(com.android.launcher3.R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).visibility = View.VISIBLE
            requireView().findViewById<Button>(com.android.launcher3.R.id.tryAgainButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.VISIBLE
        } else if (state is ViewState.Error) {
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
            requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.INVISIBLE
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).visibility = View.INVISIBLE
            // UnknownHostException is a subclass of IOException, so it must be tested first.
            // Otherwise a missing-connection error would show the poor-connection text.
            if (state.exception is UnknownHostException) {
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = getText(R.string.No_Internet_connection_available)
            } else if (state.exception is IOException) {
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = getText(R.string.Poor_Internet_connection)
            } else if (state.exception.message != null) {
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = state.exception.message
            }
            requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(com.android.launcher3.R.id.progressBar).visibility = View.INVISIBLE
            requireView().findViewById<Button>(com.android.launcher3.R.id.tryAgainButton).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.VISIBLE
        } else if (state is ViewState.ContentState<*>) {
            // The unchecked cast means ContentState data must be an ArrayList of banner rows
            // (BannerToAction, BannerToStoreItem). Any other type throws ClassCastException here.
            val list = state.items as ArrayList<ModelAdapter.ItemModel>
            // An empty list shows the no-data text and the retry button next to the visible app
            // bar and list. The adapter is not updated in this branch.
            if (list.isEmpty()) {
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).text = getText(R.string.no_theme_data)
                requireView().findViewById<TextView>(com.android.launcher3.R.id.infoText).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(com.android.launcher3.R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<Button>(com.android.launcher3.R.id.tryAgainButton).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.VISIBLE
                requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).visibility = View.VISIBLE
            } else {
                // Stops any spinner started by a swipe, a retry button or a snackbar action.
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
                requireView().findViewById<Button>(com.android.launcher3.R.id.tryAgainButton).visibility = View.GONE
                requireView().findViewById<LinearLayout>(com.android.launcher3.R.id.progressInfoLayout).visibility = View.INVISIBLE
                requireView().findViewById<AppBarLayout>(com.android.launcher3.R.id.app_bar).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).visibility = View.VISIBLE

                val recyclerView = requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView)
                // This relies on setupRecyclerView having installed the adapter from
                // dataRecyclerAdapterFactory, and on that adapter being a BannerToStoreAdapter.
                val adapter = recyclerView.getAdapter() as BannerToStoreAdapter
                adapter.updateModels(list, true)
            }
        }
    }

    private fun observeViewModel() {
        val viewModelProvider = ViewModelProviders.of(this, viewModelFactory)
        // The ViewModel is scoped to this fragment, so it survives view recreation. The observers
        // use the view as lifecycle owner, so they go with the view and each new view gets one set.
        viewModel = viewModelProvider.get(BannerViewModel::class.java)

        // Each ioErrors emission logs the snackbar in analytics, stops the spinner and shows a
        // snackbar anchored to the list. Its Try again action takes the same post-then-reload path
        // as the retry button.
        viewModel.ioErrors.observe(viewLifecycleOwner, Observer {
            AnalyticsLogger.logSnackBarShown(firebaseAnalytics, StartFragment.tag, problemsWithInternetTag)
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
            val recyclerView = requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView)
            SnackbarHelper.showSnackbar(recyclerView, R.string.Poor_Internet_connection, R.string.Try_again, View.OnClickListener {
                // The post runs the spinner start and the reload on the view's message queue,
                // after the current click has been handled.
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).post {
                    requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = true
                    reloadData()
                }
            })
        })

        // Same handling as ioErrors, with the no-connection text and its own analytics label.
        viewModel.unknownHostErrors.observe(viewLifecycleOwner, Observer {
            AnalyticsLogger.logSnackBarShown(firebaseAnalytics, StartFragment.tag, noInternetTag)
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
            val recyclerView = requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView)
            SnackbarHelper.showSnackbar(recyclerView, R.string.No_Internet_connection_available, R.string.Try_again, View.OnClickListener {
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).post {
                    requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = true
                    reloadData()
                }
            })
        })

        // generalErrors carries a message string. A null message becomes an empty snackbar text,
        // and this snackbar has no retry action.
        viewModel.generalErrors.observe(viewLifecycleOwner, Observer {
            AnalyticsLogger.logSnackBarShown(firebaseAnalytics, StartFragment.tag, genericTag)
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = false
            val recyclerView = requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView)
            SnackbarHelper.showSnackbar(recyclerView, it?:"")
        })

        // Every state emission, including the first one delivered when the observer attaches, goes
        // through renderState.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            renderState(it)
        })
    }

    /**
     * Runs on every view creation. It attaches a fresh adapter from the factory and reattaches the
     * shared layout manager.
     */
    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView)
        recyclerView.layoutManager = dataLayoutManager
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView).adapter = dataRecyclerAdapterFactory.createAdapter()
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView).setHasFixedSize(false)
        // The retry button logs a reload event, then starts the spinner and calls reloadData on
        // the swipe layout's queue.
        requireView().findViewById<Button>(com.android.launcher3.R.id.tryAgainButton).setOnClickListener(View.OnClickListener {
            AnalyticsLogger.logReloadData(firebaseAnalytics, StartFragment.tag)
            requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).post {
                requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).isRefreshing = true
                reloadData()
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // A pull-to-refresh gesture goes to the injected listener, not to reloadData directly.
        requireView().findViewById<SwipeRefreshLayout>(com.android.launcher3.R.id.dataSwipeRefreshLayout).setOnRefreshListener(onRefreshListener)
    }

    private fun clearLayoutManager() {
        requireView().findViewById<ScrollStopRecyclerView>(com.android.launcher3.R.id.dataRecyclerView).layoutManager = null
    }

    private fun setupToolbar() {
        // Throws ClassCastException if the host activity is not an AppCompatActivity. The !! calls
        // below rely on setSupportActionBar having just installed an action bar.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(requireView().findViewById(com.android.launcher3.R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        // On API 23 and later, the logo image stands in for the title and the title is blanked.
        // Below API 23, the image is removed and the title text is set on the toolbar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            requireView().findViewById<ImageView>(com.android.launcher3.R.id.toolbarIconImageView).setImageResource(R.drawable.action_bar_logo)
            requireView().findViewById<ImageView>(com.android.launcher3.R.id.toolbarIconImageView).visibility = View.VISIBLE
            activity.supportActionBar!!.title = ""
        } else {
            requireView().findViewById<View>(com.android.launcher3.R.id.toolbarIconImageView).visibility = View.GONE
            toolbar.title = getString(R.string.The_Themes_World)
        }
    }

    companion object {

        fun newInstance(): StartFragment {
            return StartFragment()
        }

        /**
         * Returns the same string as mainScreenTag, and the analytics calls in this class pass it
         * as the screen name.
         */
        val tag: String
            get() = mainScreenTag

        /**
         * These strings are labels passed to AnalyticsLogger. Changing them changes the names
         * recorded in analytics.
         */
        private val problemsWithInternetTag = "Problems With Internet SnackBar"
        private val noInternetTag = "No Internet SnackBar"
        private val genericTag = "Generic SnackBar"
        private val mainScreenTag = "Main Store Screen"
    }
}
