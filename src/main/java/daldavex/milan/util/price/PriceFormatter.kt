package daldavex.milan.util.price

import java.math.BigDecimal
import java.util.Currency

/**
 * Turns prices, held as Ints in minor units (cents), into text.
 */
object PriceFormatter {

    /** The amount with two decimals and a dot, whatever the locale: 199 gives "1.99". */
    fun format(price: Int): String = BigDecimal(price).movePointLeft(2).setScale(2).toPlainString()

    /** The amount followed by the currency's symbol, or by the code itself when it is no ISO code. */
    fun format(currency: String, amount: String): String {
        val symbol = try {
            Currency.getInstance(currency).symbol
        } catch (e: IllegalArgumentException) {
            currency
        }
        // The symbol follows the default locale: USD may show as $ or as US$.
        return "$amount $symbol"
    }
}
