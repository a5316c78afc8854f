package de.zaldaria.launcher.data

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dagger.android.AndroidInjection
import de.zaldaria.launcher.testing.TestStoreServer
import de.zaldaria.launcher.ui.store.StoreActivity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.observers.BaseTestConsumer
import io.reactivex.schedulers.Schedulers
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer

/**
 * Runs against the store-server stand-in on loopback. The repository is the one the app's own
 * Dagger graph holds: the store screen is injected as its onCreate does, and its sign-in
 * interactor hands the repository over.
 */
@RunWith(RobolectricTestRunner::class)
abstract class RepositoryTestBase {
    companion object {
        lateinit var server: StoreServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TestStoreServer.start()
        }
    }

    lateinit var repository: ThemeRepository

    @Before
    fun injectRepository() {
        FirebaseAuth.getInstance().signOut()
        val screen = Robolectric.buildActivity(StoreActivity::class.java).get()
        AndroidInjection.inject(screen)
        repository = screen.firebaseAuthInteractor.themeRepository
    }

    fun signIn(uid: String = "user-1") {
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser(uid, "Tester", null, false))
    }

    /** Waits (at most 10 s) until [done] holds for the consumer, by default until it has ended. */
    fun <C : BaseTestConsumer<*, C>> C.settle(done: (C) -> Boolean = { it.isTerminated }): C {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && !done(this)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    fun <T> Single<T>.get(): T = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()[0]
    fun <T> Maybe<T>.get(): T = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()[0]
    fun Completable.run() = subscribeOn(Schedulers.io()).test().settle()
    fun <T> Flowable<T>.all() = subscribeOn(Schedulers.io()).test().settle().assertNoErrors().values()
}
