package daldavex.milan.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.math.max

class CenterResizeCropBitmapTransformation : BitmapTransformation() {

    companion object {
        private var className: String = "daldavex.milan.glide.CenterResizeCropBitmapTransformation"
        private val idBytes = className.toByteArray(Charset.forName("UTF-8"))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Returned unchanged only when both sizes already match.
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        // The pooled bitmap is the result, so the input is never modified on this path.
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The larger scale covers the output in both directions, so the source rect lies inside the
        // input and the cropped side is centred.
        val scale = max(outWidth / toTransform.width.toFloat(), outHeight / toTransform.height.toFloat())
        val scaledWidth = outWidth / scale
        val scaledHeight = outHeight / scale
        // E.g. a 100x300 input into 200x200 gives scale 2 and scaledHeight 100, so rows 100 to 200
        // are drawn; a 300x100 input gives scaledWidth 100, so columns 100 to 200.
        val xOffset = (toTransform.width - scaledWidth) / 2f
        val yOffset = (toTransform.height - scaledHeight) / 2f // since centrally cropping
        val src = Rect(xOffset.toInt(), yOffset.toInt(), (xOffset + scaledWidth).toInt(),
            (yOffset + scaledHeight).toInt())
        val dest = Rect(0, 0, outWidth, outHeight)
        canvas.drawBitmap(toTransform, src, dest, null)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is CenterResizeCropBitmapTransformation
    }

    override fun hashCode(): Int {
        return className.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
