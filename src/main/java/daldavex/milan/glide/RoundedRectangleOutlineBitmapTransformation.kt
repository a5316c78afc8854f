package daldavex.milan.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Objects

/**
 * A Glide image transformation that adds a colored rounded rectangle outline to the
 * transformed image.
 *
 * @param radius rounding radius in px
 * @param strokeWidth stroke width in px
 * @param color stroke color
 */
class RoundedRectangleOutlineBitmapTransformation(private val radius: Int,
                                                  private val strokeWidth: Int,
                                                  private val color: Int) : BitmapTransformation() {

    companion object {
        private var className: String = "daldavex.milan.glide.RoundedRectangleOutlineBitmapTransformation"
        private val idBytes = className.toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * outWidth and outHeight are ignored; the result always has the input's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        // Reuse the transformed bitmap if it's mutable
        if (toTransform.isMutable) {
            val canvas = Canvas(toTransform)

            // Draw the rounded rectangle outline
            val paint = Paint(ANTI_ALIAS_FLAG)
            paint.color = color
            paint.strokeWidth = strokeWidth.toFloat()
            paint.style = Paint.Style.STROKE // outline
            // Inset by half the stroke width so the whole stroke stays inside the bitmap
            val halfStrokeWidth = strokeWidth / 2f
            canvas.drawRoundRect(halfStrokeWidth, // left
                halfStrokeWidth, // top
                canvas.width - halfStrokeWidth, // right
                canvas.height - halfStrokeWidth, // bottom
                radius.toFloat(), // x-radius
                radius.toFloat(), // y-radius
                paint
            )
        } else {
            // Create a new transformed bitmap (if it isn't mutable)
            val transformedBitmap =
                pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(transformedBitmap)

            // Draw the transformed bitmap
            val paint = Paint(ANTI_ALIAS_FLAG)
            paint.color = color
            paint.strokeWidth = strokeWidth.toFloat()
            paint.style = Paint.Style.STROKE // outline
            // This paint has STROKE style and the outline colour; drawBitmap uses it only for
            // alpha and filtering, so the image is copied as is.
            canvas.drawBitmap(toTransform, 0f, 0f, paint)

            // Draw the rounded rectangle outline, inset by half the stroke width
            val halfStrokeWidth = strokeWidth / 2f
            // Drawn after the image so the outline sits on top of it.
            canvas.drawRoundRect(halfStrokeWidth, // left
                halfStrokeWidth, // top
                canvas.width - halfStrokeWidth, // right
                canvas.height - halfStrokeWidth, // bottom
                radius.toFloat(), // x-radius
                radius.toFloat(), // y-radius
                paint
            )

            return transformedBitmap
        }
        return toTransform
    }

    /**
     * radius, strokeWidth and color are part of equality, the hash and the cache key, so
     * instances with different values are different transformations.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedRectangleOutlineBitmapTransformation && other.radius == radius &&
                other.strokeWidth == strokeWidth && other.color == color
    }

    override fun hashCode(): Int {
        return Objects.hash(className, radius, strokeWidth, color)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(strokeWidth).putInt(color).array())
    }
}
