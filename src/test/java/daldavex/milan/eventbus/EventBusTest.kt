/*
 * Tests that EventBus delivers by event class. The two Ping observers each get both pings, while
 * the Pong observer, disposed after the first Pong, counts only one.
 */
package daldavex.milan.eventbus

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {

    private class Ping(val n: Int)
    private class Pong

    /** Each event reaches every current observer of its type, and no observer of another type. */
    @Test
    fun postedEventsReachTheObserversOfTheirType() {
        val pings = EventBus.observe(Ping::class.java).test()
        val alsoPings = EventBus.observe(Ping::class.java).test()
        val pongs = EventBus.observe(Pong::class.java).test()

        EventBus.post(Ping(1))
        EventBus.post(Pong())
        pongs.dispose()
        EventBus.post(Ping(2))
        EventBus.post(Pong())

        assertEquals(listOf(1, 2), pings.values().map { it.n })
        assertEquals(listOf(1, 2), alsoPings.values().map { it.n })
        pongs.assertValueCount(1)
        // EventBus is reached without an instance, so its state outlives this test; disposing here
        // leaves no observers behind.
        pings.dispose()
        alsoPings.dispose()
    }
}
