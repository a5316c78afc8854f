package daldavex.milan.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Objects

/**
 * A Glide image transformation that rounds only the top corners of the transformed image.
 */
class RoundedTopCornersBitmapTransformation(private val radius: Int) : BitmapTransformation() {

    companion object {
        private var className: String = "daldavex.milan.glide.RoundedTopCornersBitmapTransformation"
        private val idBytes = className.toByteArray(Charset.forName("UTF-8"))
    }


    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Get a mutable bitmap of the same size from the pool
        val transformed = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(transformed)

        // Draw the top rounded image to the mutable bitmap
        val paint = Paint(ANTI_ALIAS_FLAG)
        // CLAMP repeats edge pixels, but since the shape matches the bitmap size only the image
        // itself is sampled.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(
            0f, // left
            0f, // top
            canvas.width.toFloat(), // right
            canvas.height.toFloat(), // bottom
            radius.toFloat(), // x-radius
            radius.toFloat(), // y-radius
            paint
        )
        // Draw the part below the top corners as not rounded, covering the rounded bottom corners
        canvas.drawRect(
            0f, // left
            radius.toFloat() + 1, // top
            canvas.width.toFloat(), // right
            canvas.height.toFloat(), // bottom
            paint
        )

        return transformed
    }

    /**
     * Equality, hash and cache key include radius, so different radii are different
     * transformations.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedTopCornersBitmapTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        return Objects.hash(className, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }
}
