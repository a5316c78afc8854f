/*
 * Converts dp to px using the display density: 10 dp at density 2 gives 20 px.
 */
package daldavex.milan.util

import android.content.Context
import android.util.TypedValue

/**
 * Unit conversions for sizes.
 */
object DimensionUtils {

    fun dpToPx(context: Context, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
