/*
 * Exercises ThemeRepository's browse reads against the local store server. These cover featured
 * items and banners, category lookups, and paging of category, partner and purchased lists. They
 * also cover theme details together with similar themes. List results are read from a processor
 * subscribed before the sync call, and only its last emitted value is checked. Paging calls take
 * the last id shown, and -1 fetches the first page.
 */
package de.zaldaria.launcher.data

import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.data.models.ThemeState
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException

/** The store's browse jobs: featured, categories, partners, purchased, details. */
class ThemeRepositoryStoreTest : RepositoryTestBase() {

    @Test
    fun featuredItemsComeFromTheServerOnceThenFromTheCacheAndRefresh() {
        signIn()
        // The first read goes to the server and keeps the server's ascending order.
        val fetched = repository.observeStoreItems().get()
        assertEquals(listOf(101L, 102, 103, 104, 105, 106), fetched.map { it.id })
        // the second read is the cache (id DESC), not the server's order
        assertEquals(listOf(106L, 105, 104, 103, 102, 101), repository.observeStoreItems().get().map { it.id })
        // Theme 101 comes back marked purchased without a purchase, and theme 103 does not.
        assertTrue(fetched.single { it.id == 101L }.purchased) // free
        assertFalse(fetched.single { it.id == 103L }.purchased) // paid
        // Read after the fetch: an action banner first, then a store-item banner.
        val banners = repository.getBanners()
        assertTrue(banners[0] is BannerToAction && banners[1] is BannerToStoreItem)

        // Both reads still hold six items, so the repeated fetches above added no duplicates.
        assertEquals(6, repository.observeFeaturedItems().get().size)
        assertEquals(6, repository.observeStoreItems().get().size)
    }

    @Test
    fun categoryLookupFindsTheCategoriesOfTheFeaturedResponse() {
        repository.observeStoreItems().get()
        // Category 2 is only found after the featured fetch has stored the categories that came
        // with it.
        assertEquals("Colourful", repository.getCategory(2).get().name)
    }

    @Test
    fun categoryItemsPageAfterTheLastIdAndRefreshReplacesThem() {
        // Subscribed before syncing, so the values show what a screen observing this processor
        // would get.
        val shown = repository.getCategoryProcessor(1).test()
        repository.syncCategoryItems(1, -1).run().assertComplete()
        // Category 1 holds the odd ids, newest first.
        assertEquals(listOf(111L, 109, 107, 105, 103, 101), shown.values().last().map { it.id })
        assertTrue(shown.values().last().all { it.categoryId == 1L })

        repository.clearCategoryProcessor(1)
        val next = repository.getCategoryProcessor(1).test()
        // Paging after id 105 yields only the lower ids, 103 and 101.
        repository.syncCategoryItems(1, 105).run().assertComplete()
        assertEquals(listOf(103L, 101), next.values().last().map { it.id })

        signIn()
        // After sign-in, a category refresh replaces the two-item page with the full six items.
        repository.syncCategory(1).run().assertComplete()
        assertEquals(6, next.values().last().size)
    }

    @Test
    fun partnersComeFromTheCacheThenTheServerAndOnePartnerIsFetchedWhenMissing() {
        // Partner 8 is not cached yet, so the single partner is fetched.
        assertEquals("Paper Works", repository.observePartner(8).get().name)
        val lists = repository.observePartners().subscribeOn(Schedulers.io()).test().settle()
        // Two lists are emitted: the cached one first, then the server's.
        assertEquals(2, lists.valueCount()) // cache, then server
        assertEquals(listOf(7L, 8), lists.values()[1].map { it.id })
    }

    @Test
    fun partnerItemsPageAfterTheLastIdAndRefresh() {
        val shown = repository.getPartnerProcessor(8).test()
        // Paging after id 110 gives the next three lower ids, 109 to 107.
        repository.syncPartnerItems(8, 110).run().assertComplete()
        assertEquals(listOf(109L, 108, 107), shown.values().last().map { it.id })
        // The list the processor shows does not change.
        repository.syncPartnerItems(8, 108).run().assertComplete() // from the cache now
        assertEquals(listOf(109L, 108, 107), shown.values().last().map { it.id })

        signIn()
        repository.syncPartner(8).run().assertComplete()
        // The refresh replaces the list with all six of the partner's items, 112 down to 107.
        assertEquals(listOf(112L, 111, 110, 109, 108, 107), shown.values().last().map { it.id })
    }

    @Test
    fun purchasedItemsOfTheSignedInUserPageAfterTheLastId() {
        signIn()
        val shown = repository.getThemeListProcessor().test()
        // The first page of the signed-in user's purchases has eight ids, newest first.
        repository.loadCategoryItems(-1).run().assertComplete()
        val first = shown.values().last()
        assertEquals(listOf(111L, 110, 108, 107, 105, 104, 102, 101), first.map { it.second.id })
        // Each pair is a theme state and its store item. None of them is downloaded yet.
        assertTrue(first.all { it.first.status == ThemeState.Status.NOT_DOWNLOADED && it.second.purchased })

        repository.loadCategoryItems(105).run().assertComplete() // page from the cache
        assertEquals(first.map { it.second.id }, shown.values().last().map { it.second.id })
        // 101 is the lowest id, so paging after it leaves the eight shown unchanged.
        repository.loadCategoryItems(101).run().assertComplete() // end of the list: nothing more
        assertEquals(8, shown.values().last().size)
        repository.loadPurchasedItems().run().assertComplete() // refresh
        assertEquals(8, shown.values().last().size)
    }

    @Test
    fun themeDetailsComeWithSimilarThemesFromTheCacheThenTheServer() {
        // Details are emitted from the cache first and then from the server. With an empty cache
        // there is one emission, and its similar list still contains theme 101.
        val once = repository.getThemeDetails(101, 7, -1).all()
        assertEquals(1, once.size) // nothing cached yet
        assertEquals("Neon", once[0].first.name)
        assertEquals(listOf(106L, 105, 104, 103, 102, 101), once[0].second.map { it.id })

        // Now cached, so there are two emissions. The cached similar list leaves out the theme
        // itself, giving five ids.
        val twice = repository.getThemeDetails(101, 7, -1).all()
        assertEquals(2, twice.size)
        assertEquals(listOf(106L, 105, 104, 103, 102), twice[0].second.map { it.id }) // cached, without itself

        // With category 2 given, the similar themes come from that category: the even ids 112 to
        // 102.
        val byCategory = repository.getThemeDetails(102, 7, 2).all().single().second
        assertEquals(listOf(112L, 110, 108, 106, 104, 102), byCategory.map { it.id })
        assertTrue(byCategory.all { it.categoryId == 2L })
    }

    @Test
    fun unknownIdsAndEmptyPagesEndInAnErrorOrNothing() {
        // An unknown theme fails with the server's 404.
        repository.getThemeDetails(999, 7, -1).subscribeOn(Schedulers.io()).test().settle()
            .assertError { it is HttpException && it.code() == 404 }
        repository.syncCategoryItems(99, -1).run().assertError(HttpException::class.java)
        // An unknown partner ends with no value and no error.
        repository.observePartner(99).subscribeOn(Schedulers.io()).test().settle()
            .assertNoValues().assertComplete()

        val shown = repository.getCategoryProcessor(1).test()
        repository.syncCategoryItems(1, -1).run()
        // Paging after the last id 101 completes and leaves all six items in place.
        repository.syncCategoryItems(1, 101).run().assertComplete()
        assertEquals(6, shown.values().last().size)
    }
}
