package daldavex.milan.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.ColorUtils
import io.reactivex.Single
import java.io.File

/**
 * Reads wallpapers: loads them at screen height, and tells whether one is dark overall.
 */
object WallpaperColorSource {

    private const val SAMPLE_SIZE = 16

    /** Emits true when the wallpaper's mean luminance is below one half, i.e. light text suits it. */
    fun isDark(wallpaper: Bitmap): Single<Boolean> = Single.fromCallable {
        // Scaling to 16 x 16 averages the image into 256 samples that are cheap to read pixel by
        // pixel.
        val sample = Bitmap.createScaledBitmap(wallpaper, SAMPLE_SIZE, SAMPLE_SIZE, true)
        var sum = 0.0
        for (x in 0 until SAMPLE_SIZE) {
            for (y in 0 until SAMPLE_SIZE) {
                sum += ColorUtils.calculateLuminance(sample.getPixel(x, y) or 0xFF000000.toInt())
            }
        }
        sum / (SAMPLE_SIZE * SAMPLE_SIZE) < 0.5
    }

    /**
     * Decodes the image file, scaled down to [targetHeight] px when it is taller; null when the
     * file holds no image.
     */
    fun load(file: File, targetHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outHeight <= 0 || bounds.outWidth <= 0) return null
        var sampleSize = 1
        // Largest power of two that keeps the decoded height at or above the target: 4000 px with
        // a target of 1000 gives 4.
        while (targetHeight > 0 && bounds.outHeight / (sampleSize * 2) >= targetHeight) sampleSize *= 2
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: return null
        if (targetHeight <= 0 || decoded.height <= targetHeight) return decoded
        // Width keeps the aspect ratio: 1500 x 2000 scaled to 1000 high gives 750 wide.
        val scaled = Bitmap.createScaledBitmap(decoded, decoded.width * targetHeight / decoded.height, targetHeight, true)
        // createScaledBitmap may return the same bitmap, so only a replaced one is recycled.
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }
}
