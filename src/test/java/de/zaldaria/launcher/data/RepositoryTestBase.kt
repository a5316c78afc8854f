package de.zaldaria.launcher.data

import dagger.android.AndroidInjection
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.ui.store.StoreActivity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.observers.BaseTestConsumer
import io.reactivex.schedulers.Schedulers
import org.junit.Before
import org.robolectric.Robolectric

/**
 * Runs against the store-server stand-in on loopback. The repository is the one the app's own
 * Dagger graph holds: the store screen is injected as its onCreate does, and its sign-in
 * interactor hands the repository over.
 */
abstract class RepositoryTestBase : AppTest() {
    lateinit var repository: ThemeRepository

    @Before
    fun injectRepository() {
        val screen = Robolectric.buildActivity(StoreActivity::class.java).get()
        AndroidInjection.inject(screen)
        // Tests share the repository instance of the app's graph, not one built for the test.
        repository = screen.firebaseAuthInteractor.themeRepository
    }

    /** Waits (at most 10 s) until [done] holds for the consumer, by default until it has ended. */
    fun <C : BaseTestConsumer<*, C>> C.settle(done: (C) -> Boolean = { it.isTerminated }): C {
        waitFor("the Rx result") { done(this) }
        return this
    }

    /**
     * The work runs on io, not on the test thread. values()[0] keeps the first emission and fails
     * if there is none.
     */
    fun <T> Single<T>.get(): T = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()[0]
    fun <T> Maybe<T>.get(): T = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()[0]
    /**
     * No error assertion here, so callers can assert either completion or the error they expect.
     */
    fun Completable.run() = subscribeOn(Schedulers.io()).test().settle()
    fun <T> Flowable<T>.all() = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()
}
