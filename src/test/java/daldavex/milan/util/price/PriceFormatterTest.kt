package daldavex.milan.util.price

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class PriceFormatterTest {

    /** The text the store's item cards show for a price in cents, as StoreItemAdapter builds it. */
    @Test
    fun pricesInCentsBecomeAmountAndCurrencySymbol() {
        val locale = Locale.getDefault()
        try {
            // US first, so the expected strings use a dot.
            Locale.setDefault(Locale.US)
            assertEquals("1.99 €", PriceFormatter.format("EUR", PriceFormatter.format(199)))
            assertEquals("0.05 $", PriceFormatter.format("USD", PriceFormatter.format(5)))
            // A currency that is no ISO code is shown by its own name.
            assertEquals("12.00 coins", PriceFormatter.format("coins", PriceFormatter.format(1200)))
            // AnalyticsLogger parses the amount as a Double, so no locale may put a comma in it.
            Locale.setDefault(Locale.GERMANY)
            assertEquals(1.99, PriceFormatter.format(199).toDouble(), 0.0)
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails, or
            // later tests would run under Germany.
            Locale.setDefault(locale)
        }
    }
}
