package de.zaldaria.launcher.data

import android.app.DownloadManager
import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import de.zaldaria.launcher.data.api.StoreApi
import de.zaldaria.launcher.data.cache.LocalStoreItemsCache
import de.zaldaria.launcher.data.cache.ThemeStateItemsCache
import de.zaldaria.launcher.data.local.AppDatabase
import de.zaldaria.launcher.data.local.PreferencesStore
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.PartnerStruct
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.StoreItemToCategoryMapping
import de.zaldaria.launcher.data.models.StoreItemToTypeMapping
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.data.models.responses.StoreItemsResponse
import de.zaldaria.launcher.theming.ThemeUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import daldavex.milan.util.AppInfo
import daldavex.milan.util.FileUtils
import daldavex.milan.widget.recycler_view.ModelAdapter
import java.io.File
import java.util.Hashtable
import java.util.concurrent.Callable

class ThemeRepository(
    private val appContext: Context,
    private val apiService: StoreApi,
    private val appDatabase: AppDatabase,
    private val storePreferences: PreferencesStore,
    private val firebaseAuth: FirebaseAuth
) {

    private var themeListProcessor: ThemeStateItemsCache? = null

    /**
     * Contains a set of processors currently holding cached theme lists, indexed by their
     * corresponding category.
     */
    private val categoryProcessors = Hashtable<Long, LocalStoreItemsCache>(2)

    /**
     * Holds a set of processors which in turn hold cached lists of store items belonging to certain
     * partners.
     */
    private val partnerProcessors = Hashtable<Long, LocalStoreItemsCache>(2)

    // Get all partners
    fun observePartners(): Observable<List<PartnerStruct>> {
        // The DAO result is shared, and autoConnect(1) starts the database query once, on the
        // first subscriber. Both `cached` and `update` below reuse that one emission, so the query
        // does not run twice.
        val cached = appDatabase.getPartnerDao()
            .getAllPartners()
            .toObservable()
            .replay()
            .autoConnect(1)

        // The API request fires only after the cache emits. If the partner table query completes
        // empty, no network refresh happens.
        val update = cached
            .flatMap { cache ->
                // return a fresh API call
                apiService.getPartners(AppInfo.getAppIdentifier(appContext))
                    .flatMap {
                        appDatabase.getPartnerDao().deleteAllPartners()
                        appDatabase.getPartnerDao().insertPartners(it)
                        Single.just(it)
                    }.toObservable()
            }
        // Subscribers see the cached list first, then the fresh server list. The update replaces
        // the whole partner table, deleting before inserting.
        return Observable.concat(cached, update)
    }

    // Get a single partner
    fun observePartner(id: Long): Maybe<PartnerStruct> {
        val cached = appDatabase.getPartnerDao()
            .getPartner(id)
            .defaultIfEmpty(PartnerStruct())
            .flatMap { cache ->
                if (cache.id == -1L) {
                    // return a fresh API call
                    return@flatMap apiService.getPartners(AppInfo.getAppIdentifier(appContext))
                        .toMaybe()
                        .flatMap {
                            appDatabase.getPartnerDao().deleteAllPartners()
                            appDatabase.getPartnerDao().insertPartners(it)
                            // After a refetch, a partner id still absent from the server list
                            // gives an empty Maybe.
                            appDatabase.getPartnerDao().getPartner(id)
                        }
                }
                return@flatMap Maybe.just(cache)
            }
        return cached
    }

    // Give a rating to a theme and return the new rating count and average
    fun submitRating(themeId: Long, rating: Int): Single<Pair<Int, Float>> {
        // we can't post a rating if there's no user logged in!
        if (firebaseAuth.currentUser == null) {
            // This throws synchronously at call time, before any Single exists, so callers must
            // catch it directly rather than through onError.
            throw IllegalStateException("The user should not be able to set rating after logging out!")
        }
        val uid = firebaseAuth.currentUser!!.uid
        return apiService.giveRating(uid, themeId, rating)
            .flatMap {
                // Update the database with the newly added rating
                appDatabase.getThemeDataSource()
                    .updateRating(themeId, rating, it.ratingCount, it.averageRating)
                Single.just(Pair(it.ratingCount, it.averageRating))
            }
    }

    /*************************************************************************************
     * Manage themes related to the user (downloaded, purchased, applied etc.)
     */

    fun updateThemeId(themeId: Long, downloadId: Long) {
        appDatabase.getThemeStateDao().updateThemeStateId(themeId, downloadId)
    }

    /**
     * Clearing first keeps at most one theme APPLIED. Both steps run inside one action, but they
     * are not in a shared transaction.
     */
    fun setThemeStatus(themeId: Long, themeStatus: ThemeState.Status): Completable {
        return Completable.fromAction {
            if (themeStatus == ThemeState.Status.APPLIED) {
                // if the status is applied, clear the status from other themes
                appDatabase.getThemeStateDao().clearApplied()
            }
            appDatabase.getThemeStateDao().updateThemeStatus(themeId, themeStatus)
        }
    }

    fun updateThemeStatus(downloadId: Long, themeStatus: ThemeState.Status): Completable {
        return Completable.fromAction {
            if (themeStatus == ThemeState.Status.APPLIED) {
                appDatabase.getThemeStateDao().clearApplied()
            }
            appDatabase.getThemeStateDao().setThemeStatus(downloadId, themeStatus)
        }
    }

    fun observeThemeState(themeId: Long): Flowable<ThemeState> {
        return appDatabase.getThemeStateDao().getThemeState(themeId)
    }

    /**
     * For every known state, this deletes the theme folder if present, then marks the theme
     * NOT_DOWNLOADED. An empty state list completes without doing anything.
     */
    fun resetDownloadedThemes(): Completable {
        return appDatabase.getThemeStateDao().getDownloadedThemeStates()
            .toObservable()
            .flatMap { list ->
                for (state in list) {
                    val file = File(ThemeUtils.getThemesDir(appContext), state.themeId.toString())
                    if (file.exists()) {
                        FileUtils.deleteRecursively(file)
                    }
                    appDatabase.getThemeStateDao().updateThemeStatus(state.themeId, ThemeState.Status.NOT_DOWNLOADED)
                }
                Observable.just(true)
            }
            .ignoreElements()
    }

    /*************************************************************************************
     * User-Purchases Management (Purchased themes)
     */

    fun getThemeListProcessor(): Flowable<List<Pair<ThemeState, LocalStoreItem>>> {
        // The cache is created lazily and kept until clearThemeListProcessor. Later calls return
        // the same instance.
        if (themeListProcessor == null) {
            themeListProcessor = ThemeStateItemsCache.create()
        }
        return themeListProcessor!!
    }

    fun loadCategoryItems(categoryId: Long): Completable {
        val uid = firebaseAuth.currentUser?.uid
        if (uid != null) {
            val packageName = AppInfo.getAppIdentifier(appContext)
            val cachedMaybe = if (categoryId > 0)
                appDatabase.getStoreItemDao().getStoreItemsPageAfter(categoryId, pageLimit) else
                appDatabase.getStoreItemDao().getStoreItemsPage(pageLimit)

            val cached = cachedMaybe
                .flatMap { remoteItems ->
                    if (remoteItems.isEmpty()) {
                        Maybe.empty<List<Pair<ThemeState, LocalStoreItem>>>()
                    } else {
                        // Purchased items carry category -1, because they do not belong to any
                        // single category page.
                        val localItems = LocalStoreItem.convert(-1, remoteItems)
                        val themeStates = appDatabase.getThemeStateDao()
                            .getThemeStates(extractStoreItemIds(remoteItems))
                        // pair up the store items and their themeStates
                        val resultPairs = pairStatesWithItems(themeStates, localItems)
                        // send the items to the theme list processor
                        dispatchThemeList(resultPairs)

                        Maybe.just(resultPairs)
                    }
                }

            val update = (if (categoryId > 0)
                apiService.getPurchasedStoreItemsAfter(packageName, uid, categoryId, pageLimit) else
                apiService.getPurchasedStoreItems(packageName, uid, pageLimit))
                .flatMap { remoteItems ->
                    // cache the purchased items in the database
                    savePurchasedItems(remoteItems, false)
                    val localItems = LocalStoreItem.convert(-1, remoteItems)
                    val themeStates = appDatabase.getThemeStateDao()
                        .getThemeStates(extractStoreItemIds(remoteItems))
                    // pair up the store items and their themeStates
                    val resultPairs = pairStatesWithItems(themeStates, localItems)
                    // send the items to the theme list processor
                    dispatchThemeList(resultPairs)

                    Single.just(resultPairs)
                }.toMaybe()

            // This takes the first non-empty result. An empty cache falls through to the server.
            // If the server also yields nothing, toSingle fails with NoSuchElementException.
            return Maybe.concat(cached, update).firstElement().toSingle().toCompletable()
        }
        return Completable.complete()
    }

    /**
     * Loads previously purchased items from the server.
     */
    fun loadPurchasedItems(): Completable {
        val uid = firebaseAuth.currentUser?.uid
        if (uid != null) {
            val packageName = AppInfo.getAppIdentifier(appContext)
            return apiService.getPurchasedStoreItems(packageName, uid, pageLimit)
                .flatMap { localItems ->
                    // cache the purchased items in the database
                    savePurchasedItems(localItems, true)
                    val remoteItems = LocalStoreItem.convert(-1, localItems)
                    val themeStates = appDatabase.getThemeStateDao()
                        .getThemeStates(extractStoreItemIds(localItems))
                    // pair up the store items and their themeStates
                    val resultPairs = pairStatesWithItems(themeStates, remoteItems)
                    // send the theme list processor all our newly loaded items, replacing the
                    // current content
                    replaceThemeList(resultPairs)

                    Single.just(resultPairs)
                }.toMaybe().toSingle().toCompletable()
        }
        return Completable.complete()
    }

    /**
     * Removes the theme list processor.
     */
    fun clearThemeListProcessor() {
        themeListProcessor = null
    }

    /**
     * Utility function which simply merges the given list of items into the themeListProcessor
     * on the main thread.
     */
    private fun dispatchThemeList(list: List<Pair<ThemeState, LocalStoreItem>>) {
        // don't continue with the dispatching if the theme list processor hasn't been initialized
        themeListProcessor?.let { processor ->
            Completable.fromAction {
                processor.merge(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * The counterpart to dispatchThemeList, simply replacing the list contents rather than
     * appending to them.
     */
    private fun replaceThemeList(list: List<Pair<ThemeState, LocalStoreItem>>) {
        // don't continue with the dispatching if the theme list processor hasn't been initialized
        themeListProcessor?.let { processor ->
            Completable.fromAction {
                processor.replace(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun savePurchasedItems(items: List<StoreItem>, override: Boolean) {
        // When override is set, the old purchase mappings are removed first, so items no longer
        // purchased drop out of the list.
        if (override) {
            appDatabase.getStoreItemToTypeDao()
                .deleteTypeMappings(StoreItemToTypeMapping.DownloadedViaType.PURCHASED)
        }
        val localItems = items
        appDatabase.getStoreItemDao().insertStoreItems(localItems)

        // insert purchases list mappings
        val mappings = StoreItemToTypeMapping.extract(
            localItems, StoreItemToTypeMapping.DownloadedViaType.PURCHASED
        )
        appDatabase.getStoreItemToTypeDao().insertTypeMappings(mappings)
        // insert a not-downloaded theme state for every item
        localItems.forEach { item ->
            appDatabase.getThemeStateDao().insertThemeState(
                ThemeState(item.id, -1, ThemeState.Status.NOT_DOWNLOADED)
            )
        }
    }

    /*************************************************************************************
     * Featured Items
     */

    fun observeStoreItems(): Maybe<List<StoreItem>> {
        val uid = firebaseAuth.currentUser?.uid
        val cached = appDatabase.getStoreItemDao().getAllStoreItems()
            .flatMap { if (it.isEmpty()) Maybe.empty<List<StoreItem>>() else Maybe.just(it) }
        val update = fetchFeaturedStoreItems(uid)
        // Cached store items win. The featured items are only fetched from the server when the
        // table is empty, and they are then appended without replacing.
        val zipped = Maybe.concat(cached, update).firstElement()

        return zipped
    }

    fun observeFeaturedItems(): Maybe<List<StoreItem>> {
        val uid = firebaseAuth.currentUser?.uid
        val observable = apiService.getFeaturedStoreItemsAndCategories(
            AppInfo.getAppIdentifier(appContext), uid
        ).map {
            // replace the previously saved featured items
            saveFeaturedItems(it.featured, true)
            saveCategoriesAndBanners(it)
            it.featured
        }.toMaybe()

        return observable
    }

    private fun saveCategoryItems(
        items: List<StoreItem>, categoryId: Long, replace: Boolean, beginning: Boolean = false
    ) {
        // Mappings are cleared on replace, or when the first page arrives empty. In the empty case
        // the category ends up with no items.
        if (replace || (beginning && items.isEmpty())) {
            appDatabase.getStoreItemToCategoryDao().deleteCategoryMappings(categoryId)
        }
        appDatabase.getStoreItemDao().insertStoreItems(items)

        // insert category mappings
        val mappings = StoreItemToCategoryMapping.extract(categoryId, items)
        appDatabase.getStoreItemToCategoryDao().insertCategoryMappings(mappings)
        // insert a not-downloaded theme state for every item
        items.forEach { item ->
            appDatabase.getThemeStateDao().insertThemeState(
                ThemeState(item.id, -1, ThemeState.Status.NOT_DOWNLOADED)
            )
        }
    }

    private fun saveFeaturedItems(items: List<StoreItem>, replace: Boolean) {
        if (replace) {
            appDatabase.getStoreItemToTypeDao()
                .deleteTypeMappings(StoreItemToTypeMapping.DownloadedViaType.FEATURED)
        }
        appDatabase.getStoreItemDao().insertStoreItems(items)

        // insert featured mappings
        val mappings = StoreItemToTypeMapping.extract(
            items, StoreItemToTypeMapping.DownloadedViaType.FEATURED
        )
        appDatabase.getStoreItemToTypeDao().insertTypeMappings(mappings)
        // insert a not-downloaded theme state for every item
        items.forEach { item ->
            appDatabase.getThemeStateDao().insertThemeState(
                ThemeState(item.id, -1, ThemeState.Status.NOT_DOWNLOADED)
            )
        }
    }

    /*************************************************************************************
     * Category Management
     */

    fun getCategoryProcessor(categoryId: Long): Flowable<List<LocalStoreItem>> {
        // Each category id keeps one cache for the life of this repository, until
        // clearCategoryProcessor removes it.
        if (categoryProcessors.containsKey(categoryId)) {
            return categoryProcessors[categoryId]!!
        }
        val processor = LocalStoreItemsCache.create()
        categoryProcessors[categoryId] = processor
        return processor
    }

    /**
     * Loads store items belonging to the specified category from the local cache, falling back to
     * the server when the cache is empty.
     *
     * @param lastId ID of the last loaded item - pass a value <= 0 to load the first page.
     */
    fun syncCategoryItems(categoryId: Long, lastId: Long): Completable {
        val uid = firebaseAuth.currentUser?.uid
        val packageName = AppInfo.getAppIdentifier(appContext)
        // A lastId greater than 0 selects the page after that item. A value of 0 or less loads the
        // first page.
        val cachedMaybe = if (lastId > 0) appDatabase.getStoreItemDao().getCategoryItemsAfter(
            categoryId, lastId, pageLimit
        ) else appDatabase.getStoreItemDao()
            .getCategoryItems(categoryId, pageLimit)

        val cached = cachedMaybe
            .flatMap { cache ->
                // if the local cache is empty, just pass the job on to the update
                if (cache.isEmpty()) {
                    return@flatMap Maybe.empty<List<LocalStoreItem>>()
                }
                dispatchCategoryItems(categoryId, cache)

                return@flatMap Maybe.just(cache)
            }
        val update =
            fetchStoreItemsByCategory(packageName, uid, categoryId, lastId, false).toMaybe()

        // This uses cache-first, then server. The server request is only subscribed when the local
        // page is empty. An empty server reply makes toSingle fail.
        return Maybe.concat(cached, update).firstElement().toSingle().toCompletable()
    }

    /**
     * Loads the newest set of store items for the specified category, and overrides any locally
     * cached items.
     */
    fun syncCategory(categoryId: Long): Completable {
        val uid = firebaseAuth.currentUser?.uid
        if (uid != null) {
            val packageName = AppInfo.getAppIdentifier(appContext)
            // -1 together with replace set means the first page replaces both the cached mappings
            // and the processor contents.
            return fetchStoreItemsByCategory(packageName, uid, categoryId, -1, true).toMaybe()
                .toSingle()
                .toCompletable()
        }
        return Completable.complete()
    }

    fun clearCategoryProcessor(categoryId: Long) {
        if (categoryProcessors.containsKey(categoryId)) {
            categoryProcessors.remove(categoryId)
        }
    }

    /**
     * Utility function which simply merges the given list of items into the categoryProcessor
     * corresponding to the given category ID, on the main thread.
     */
    private fun dispatchCategoryItems(
        categoryId: Long,
        list: List<LocalStoreItem>
    ) {
        // Items are only pushed to a processor that a screen has already created with
        // getCategoryProcessor.
        if (!categoryProcessors.containsKey(categoryId)) {
            // don't continue with the dispatching if the category processor hasn't been initialized
            return
        }

        categoryProcessors[categoryId]?.let { processor ->
            Completable.fromAction {
                processor.merge(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * The counterpart to dispatchCategoryItems, simply replacing the list contents rather than
     * appending to them.
     */
    private fun replaceCategoryItems(categoryId: Long, list: List<LocalStoreItem>) {
        if (!categoryProcessors.containsKey(categoryId)) {
            // don't continue with the dispatching if the category processor hasn't been initialized
            return
        }
        categoryProcessors[categoryId]?.let { processor ->
            Completable.fromAction {
                processor.replace(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /*************************************************************************************
     * Partner-Related Management
     */

    fun getPartnerProcessor(partnerId: Long): Flowable<List<LocalStoreItem>> {
        if (partnerProcessors.containsKey(partnerId)) {
            return partnerProcessors[partnerId]!!
        }
        val processor = LocalStoreItemsCache.create()
        partnerProcessors[partnerId] = processor
        return processor
    }

    /**
     * Counterpart to syncCategoryItems for the store items belonging to a partner.
     */
    fun syncPartnerItems(partnerId: Long, lastId: Long): Completable {
        val uid = firebaseAuth.currentUser?.uid
        val packageName = AppInfo.getAppIdentifier(appContext)
        val cachedMaybe = if (lastId > 0) appDatabase.getStoreItemDao().getPartnerItemsAfter(
            partnerId, lastId, pageLimit
        ) else appDatabase.getStoreItemDao()
            .getPartnerItems(partnerId, pageLimit)

        val cached = cachedMaybe
            .flatMap { remoteItems ->
                // if the local cache is empty, just pass the job on to the update
                if (remoteItems.isEmpty()) {
                    return@flatMap Maybe.empty<List<LocalStoreItem>>()
                }
                val localItems = LocalStoreItem.convert(-1, remoteItems)
                dispatchPartnerItems(partnerId, localItems)

                return@flatMap Maybe.just(localItems)
            }
        val update =
            fetchStoreItemsByPartner(packageName, uid, partnerId, lastId, false).toMaybe()

        // This uses the same cache-first rule as syncCategoryItems. The cached items are converted
        // with category -1 before being dispatched to the partner processor.
        return Maybe.concat(cached, update).firstElement().toSingle().toCompletable()
    }

    /**
     * Loads theme items belonging to the specified partner, overriding the ones cached in the
     * local database.
     */
    fun syncPartner(partnerId: Long): Completable {
        val uid = firebaseAuth.currentUser?.uid
        if (uid != null) {
            val packageName = AppInfo.getAppIdentifier(appContext)
            return fetchStoreItemsByPartner(packageName, uid, partnerId, -1, true).toMaybe()
                .toSingle()
                .toCompletable()
        }
        return Completable.complete()
    }

    fun clearPartnerProcessor(partnerId: Long) {
        if (partnerProcessors.containsKey(partnerId)) {
            partnerProcessors.remove(partnerId)
        }
    }

    private fun savePartnerItems(items: List<StoreItem>, override: Boolean) {
        if (override) {
            appDatabase.getStoreItemToTypeDao()
                .deleteTypeMappings(StoreItemToTypeMapping.DownloadedViaType.PARTNER)
        }
        appDatabase.getStoreItemDao().insertStoreItems(items)

        // insert partner list mappings
        val mappings = StoreItemToTypeMapping.extract(
            items, StoreItemToTypeMapping.DownloadedViaType.PARTNER
        )
        appDatabase.getStoreItemToTypeDao().insertTypeMappings(mappings)
        // insert a not-downloaded theme state for every item
        items.forEach { item ->
            appDatabase.getThemeStateDao().insertThemeState(
                ThemeState(item.id, -1, ThemeState.Status.NOT_DOWNLOADED)
            )
        }
    }

    /**
     * Utility function which simply merges the given list of items into the partnerProcessor
     * corresponding to the given partner ID, on the main thread.
     */
    private fun dispatchPartnerItems(
        partnerId: Long,
        list: List<LocalStoreItem>
    ) {
        if (!partnerProcessors.containsKey(partnerId)) {
            // don't continue with the dispatching if the partner processor hasn't been initialized
            return
        }

        partnerProcessors[partnerId]?.let { processor ->
            Completable.fromAction {
                processor.merge(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * The counterpart to dispatchPartnerItems, simply replacing the list contents rather than
     * appending to them.
     */
    private fun replacePartnerItems(partnerId: Long, list: List<LocalStoreItem>) {
        if (!partnerProcessors.containsKey(partnerId)) {
            // don't continue with the dispatching if the partner processor hasn't been initialized
            return
        }
        partnerProcessors[partnerId]?.let { processor ->
            Completable.fromAction {
                processor.replace(list)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /*************************************************************************************
     * Utility Management
     */

    /**
     * Fetches new items belonging to the specified category and saves them in the database,
     * either replacing or appending them to the in-memory processor cache.
     */
    private fun fetchStoreItemsByCategory(
        packageName: String, uid: String?, categoryId: Long, lastId: Long, replaceExisting: Boolean
    ) =
        (if (lastId > 0)
            apiService.getPagedStoreItemsAfter(packageName, uid, categoryId, lastId, pageLimit)
        else
            apiService.getPagedStoreItems(packageName, uid, categoryId, pageLimit))
            .flatMap {
                // cache the fetched items into the database
                saveCategoryItems(it, categoryId, replaceExisting, lastId <= 0)
                // Items keep their categoryId here, unlike the partner and purchased paths, which
                // use -1.
                val localItems = LocalStoreItem.convert(categoryId, it)
                // and send the items to the category processor
                if (replaceExisting) {
                    replaceCategoryItems(categoryId, localItems)
                } else {
                    dispatchCategoryItems(categoryId, localItems)
                }
                Single.just(localItems)
            }

    /**
     * Simply a common method for the Partner-Related code above.
     */
    private fun fetchStoreItemsByPartner(
        packageName: String, uid: String?, partnerId: Long, lastId: Long, replaceExisting: Boolean
    ) =
        (if (lastId > 0)
            apiService.getPartnerStoreItemsAfter(packageName, uid, partnerId, lastId, pageLimit)
        else
            apiService.getPartnerStoreItems(packageName, uid, partnerId, pageLimit))
            .flatMap {
                // cache the fetched items into the database
                savePartnerItems(it, replaceExisting)
                // A true replaceExisting deletes every PARTNER type mapping, not only this
                // partner's mappings.
                val localItems = LocalStoreItem.convert(-1, it)
                // and send the items to the partner processor
                if (replaceExisting) {
                    replacePartnerItems(partnerId, localItems)
                } else {
                    dispatchPartnerItems(partnerId, localItems)
                }
                Single.just(localItems)
            }

    private fun fetchFeaturedStoreItems(uid: String?) =
        apiService.getFeaturedStoreItemsAndCategories(AppInfo.getAppIdentifier(appContext), uid)
            .map {
                saveFeaturedItems(it.featured, false)
                saveCategoriesAndBanners(it)
                it.featured
            }
            .toMaybe()

    /*************************************************************************************
     * Theme Management
     */

    fun getThemeDetails(
        themeId: Long, categoryId: Long, lastId: Long
    ): Flowable<Pair<ThemeDetails, List<LocalStoreItem>>> {
        val packageName = AppInfo.getAppIdentifier(appContext)
        val uid = firebaseAuth.currentUser?.uid

        val localSource: Maybe<Pair<ThemeDetails, List<LocalStoreItem>>>
        val remoteSource: Maybe<Pair<ThemeDetails, List<LocalStoreItem>>>
        // A lastId of -1 means the first page of the details screen. Any other value pages on
        // after that item, and the items are fetched through the category path instead of the
        // partner path.
        if (lastId == -1L) {
            // Load header from local cache and then fetch a new one
            localSource = appDatabase.getThemeDataSource().getTheme(themeId)
                // retry only while the local table is missing a column
                .retry(4) { error ->
                    val message = error.message
                    Log.d(tag, "getThemeDetails() :: $message")
                    error is IllegalArgumentException && message != null &&
                            message.lowercase().contains("column") &&
                            message.lowercase().contains("does not exist")
                }
                .flatMap { localDetails ->
                    val localItems = appDatabase.getStoreItemDao()
                        .getThemeItems(themeId, categoryId, defaultPageSize)
                        .flatMap { if (it.isEmpty()) Maybe.empty<List<StoreItem>>() else Maybe.just(it) }
                        .toLocalStoreItemList(-1)
                    // The categoryId is passed here as the partner id, and replaceExisting is
                    // true. The first page therefore replaces the PARTNER type mappings and the
                    // matching partner processor's contents.
                    val remoteItems = fetchStoreItemsByPartner(
                        packageName, uid, categoryId, -1, true
                    ).toMaybe()
                    // The cached items win when present. The server is only called when the local
                    // query comes back empty, because firstElement stops at the first emission.
                    Maybe.concat(localItems, remoteItems).firstElement()
                        .flatMap { items -> Maybe.just(Pair(localDetails, items)) }
                }
            remoteSource = apiService.getThemeDetails(packageName, uid, themeId)
                .flatMap {
                    appDatabase.getThemeDataSource().saveTheme(it)
                    Single.just(it)
                }
                .flatMap { remoteDetails ->
                    // then load the theme items for the header from the server
                    val localItems = appDatabase.getStoreItemDao()
                        .getThemeItems(themeId, categoryId, defaultPageSize)
                        .flatMap { if (it.isEmpty()) Maybe.empty<List<StoreItem>>() else Maybe.just(it) }
                        .toLocalStoreItemList(-1)
                    val remoteItems = fetchStoreItemsByPartner(
                        packageName, uid, categoryId, -1, true
                    ).toMaybe()
                    Maybe.concat(localItems, remoteItems).firstElement()
                        .flatMap { items -> Maybe.just(Pair(remoteDetails, items)) }
                        .toSingle()
                }
                .toMaybe()
        } else {
            localSource = appDatabase.getThemeDataSource().getTheme(themeId)
                // retry only while the local table is missing a column
                .retry(4) { error ->
                    val message = error.message
                    Log.d(tag, "getThemeDetails() :: $message")
                    error is IllegalArgumentException && message != null &&
                            message.lowercase().contains("column") &&
                            message.lowercase().contains("does not exist")
                }
                .flatMap { localDetails ->
                    val localItems = appDatabase.getStoreItemDao()
                        .getThemeItemsAfter(themeId, lastId, defaultPageSize)
                        .flatMap { if (it.isEmpty()) Maybe.empty<List<LocalStoreItem>>() else Maybe.just(it) }
                    // lastId is passed in the categoryId position and -1 as lastId, so this always
                    // requests a first page with replace set.
                    val remoteItems = fetchStoreItemsByCategory(
                        packageName, uid, lastId, -1, true
                    ).toMaybe()
                    Maybe.concat(localItems, remoteItems).firstElement()
                        .flatMap { items -> Maybe.just(Pair(localDetails, items)) }
                }
            remoteSource = apiService.getThemeDetails(packageName, uid, themeId)
                .flatMap {
                    appDatabase.getThemeDataSource().saveTheme(it)
                    Single.just(it)
                }
                .flatMap { remoteDetails ->
                    val localItems = appDatabase.getStoreItemDao()
                        .getThemeItemsAfter(themeId, lastId, defaultPageSize)
                        .flatMap { if (it.isEmpty()) Maybe.empty<List<LocalStoreItem>>() else Maybe.just(it) }
                    val remoteItems = fetchStoreItemsByCategory(
                        packageName, uid, lastId, -1, true
                    ).toMaybe()
                    Maybe.concat(localItems, remoteItems).firstElement()
                        .flatMap { items -> Maybe.just(Pair(remoteDetails, items)) }
                        .toSingle()
                }
                .toMaybe()
        }

        // concatEager subscribes to both sources at once but emits in order. The cached pair
        // always comes first, then the server pair. If the local details are missing, only the
        // remote pair arrives.
        val concat = Maybe.concatEager(listOf(localSource, remoteSource))

        return concat
    }

    /**
     * Queries the server for the theme download data (contains a download URL), wrapped
     * in a single returned by this function.
     */
    fun getDownloadUrl(themeId: Long): Single<String> {
        if (firebaseAuth.currentUser == null) {
            throw IllegalStateException("The user should not be able to download themes after logging out!")
        }
        val packageName = AppInfo.getAppIdentifier(appContext)
        val uid = firebaseAuth.currentUser!!.uid
        return apiService.getDownloadUrl(packageName, uid, themeId)
            .flatMap { Single.just(it.downloadUrl) }
    }

    fun setThemePurchased(themeId: Long, purchased: Boolean): Completable {
        return Completable.fromAction {
            appDatabase.getThemeDataSource().setThemeEnabled(themeId, purchased)
        }
    }

    /**
     * Keeps what the featured response carries besides the featured items: the categories, which
     * getCategory reads, and the two banners, which getBanners reads.
     */
    private fun saveCategoriesAndBanners(response: StoreItemsResponse) {
        response.categories?.let { appDatabase.getLocalCategoryDao().insertCategories(it) }
        storePreferences.saveBanners(response.firstBanner, response.secondBanner)
    }

    /**
     * The banners of the last featured response, shown before the featured items.
     */
    fun getBanners(): List<ModelAdapter.ItemModel> = storePreferences.getBanners()

    /*************************************************************************************
     * Category Management
     */

    fun getCategory(id: Long): Single<LocalCategory> {
        return appDatabase.getLocalCategoryDao().getLocalCategory(id)
    }

    /**
     * This deletes the store items, type mappings, category mappings and theme details. The theme
     * states are left in place.
     */
    fun deleteAll(): Completable {
        return Completable.fromCallable(Callable {
            appDatabase.getStoreItemDao().deleteAllStoreItems()
            appDatabase.getStoreItemToTypeDao().deleteAllTypeMappings()
            appDatabase.getStoreItemToCategoryDao().deleteAllCategoryMappings()
            appDatabase.getThemeDataSource().clearThemes()
        })
        .toSingleDefault(true)
        .toMaybe()
        .flatMap {
            // Once the tables are wiped, the featured items are refetched. The Completable fails
            // if that request fails or yields nothing.
            fetchFeaturedStoreItems(firebaseAuth.currentUser?.uid)
        }
        .toSingle()
        .toCompletable()
    }

    fun purge(): Completable {
        val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val themesDir = ThemeUtils.getThemesDir(appContext)
        // For each stored download id, the DownloadManager entry is removed. The removed counts
        // are collected only to wait for every removal to finish.
        return appDatabase.getThemeStateDao().getPendingDownloadIds().defaultIfEmpty(emptyList())
            .toObservable()
            .flatMapIterable { ids -> ids }
            .map { downloadId ->
                downloadManager.remove(downloadId)
            }.collect(Callable { ArrayList<Int>() },
                BiConsumer<ArrayList<Int>, Int> { arrayList, removed -> arrayList.add(removed) }).flatMap {
                // This runs after all download removals. Every state is reset to NOT_DOWNLOADED,
                // and then the downloaded store items are deleted.
                appDatabase.getThemeStateDao().updateAllStatus(ThemeState.Status.NOT_DOWNLOADED)
                appDatabase.getStoreItemDao().deleteDownloadedItems()
                Single.just(true)
            }.toMaybe().flatMap {
                // Get list of downloaded folders
                appDatabase.getThemeDataSource().getThemeIds()
            }.toObservable().flatMapIterable { ids -> ids }.map {
                val targetFile = File(themesDir, it.toString())
                if (targetFile.exists()) {
                    FileUtils.deleteRecursively(targetFile)
                }
                appDatabase.getThemeDataSource().deleteTheme(it)
                true
            }.collect(Callable { ArrayList<Boolean>() },
                BiConsumer<ArrayList<Boolean>, Boolean> { arrayList, isDeleted ->
                    arrayList.add(
                        isDeleted
                    )
                }).toCompletable()
    }

    fun Maybe<List<StoreItem>>.toLocalStoreItemList(categoryId: Long): Maybe<List<LocalStoreItem>> =
        this.flatMap { items ->
            Maybe.just(LocalStoreItem.convert(categoryId, items))
        }

    companion object {
        /**
         * This is the page size for the theme details lists, and it can be read outside this
         * class. pageLimit, set to 40, is used for every other paged query and API call.
         */
        var defaultPageSize = 15
            private set
        private var pageLimit = 40
        private val tag: String = ThemeRepository::class.java.simpleName

        private fun extractStoreItemIds(list: List<StoreItem>): List<Long> {
            // This keeps the order of the input list, which the state query relies on.
            val IDs = arrayListOf<Long>()
            list.forEach { IDs.add(it.id) }
            return IDs
        }

        private fun pairStatesWithItems(
            states: List<ThemeState>,
            items: List<LocalStoreItem>
        ): List<Pair<ThemeState, LocalStoreItem>> {
            // Both lists must be the same length. If any fetched item has no theme state row, this
            // throws before any pairing is done, and the calling stream fails with this error.
            if (states.size != items.size) {
                throw IllegalArgumentException(
                    "Theme states and store items lists don't have the same size, so their " +
                            "items can't be paired up."
                )
            }

            val pairs = arrayListOf<Pair<ThemeState, LocalStoreItem>>()

            items.forEach { item ->
                val state = states.firstOrNull { it.themeId == item.id }!!
                pairs.add(Pair(state, item))
            }

            return pairs
        }
    }
}
