/*
 * Robolectric tests in native graphics mode, so drawing changes real pixels and getPixel reads
 * them back. The first test checks a centre crop by its pixels. The second checks that equal
 * constructor values give equal transformations and equal cache keys, and that changing any one
 * value changes both.
 */
package daldavex.milan.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.security.MessageDigest

/** The store's image transformations, on real pixels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapTransformationsTest {

    @Test
    fun aWideImageIsCroppedToItsCentreAndFillsTheWholeSquare() {
        // Red thirds left and right, a green third in the middle.
        val wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        Canvas(wide).drawRect(100f, 0f, 200f, 100f, Paint().apply { color = Color.GREEN })

        // Filling 100×100 from 300×100 needs scale max(100/300, 100/100) = 1 and a crop starting
        // at x (300 − 100) / 2 = 100, which keeps exactly the green third.
        val square = CenterResizeCropBitmapTransformation().transform(RuntimeEnvironment.getApplication(),
                BitmapResource.obtain(wide, BitmapPoolAdapter())!!, 100, 100).get()

        // Samples sit one pixel inside each edge, so a shifted crop or a fit with margins would
        // show red or blank there.
        assertEquals(listOf(Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN),
                listOf(square.getPixel(50, 1), square.getPixel(50, 98), square.getPixel(1, 50), square.getPixel(98, 50)))
    }

    @Test
    fun transformationsWithOtherValuesAreOtherCacheEntries() {
        // The key is the SHA-256 of whatever the transformation writes to the digest; equal keys
        // would let Glide reuse one cached result for both.
        fun key(transformation: Key) = MessageDigest.getInstance("SHA-256").also { transformation.updateDiskCacheKey(it) }.digest().toList()

        val outline = RoundedRectangleOutlineBitmapTransformation(8, 2, Color.RED)
        assertEquals(outline, RoundedRectangleOutlineBitmapTransformation(8, 2, Color.RED))
        assertEquals(key(outline), key(RoundedRectangleOutlineBitmapTransformation(8, 2, Color.RED)))
        // Each instance changes one of the three arguments, so every value must reach both equals
        // and the key.
        for (other in listOf(RoundedRectangleOutlineBitmapTransformation(4, 2, Color.RED),
                RoundedRectangleOutlineBitmapTransformation(8, 4, Color.RED),
                RoundedRectangleOutlineBitmapTransformation(8, 2, Color.BLUE))) {
            assertNotEquals(outline, other)
            assertNotEquals(key(outline), key(other))
        }

        val corners = RoundedTopCornersBitmapTransformation(8)
        assertEquals(corners, RoundedTopCornersBitmapTransformation(8))
        assertNotEquals(corners, RoundedTopCornersBitmapTransformation(4))
        assertNotEquals(key(corners), key(RoundedTopCornersBitmapTransformation(4)))
    }
}
