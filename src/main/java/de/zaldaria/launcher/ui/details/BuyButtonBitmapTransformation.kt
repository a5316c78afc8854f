/*
 * Crops a bitmap for Glide without scaling, keeping the middle region at the requested size. Every
 * instance counts as equal and feeds the same class-name key to the disk cache, so Glide can reuse
 * cached results across instances.
 */
package de.zaldaria.launcher.ui.details

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.charset.Charset
import java.security.MessageDigest

class BuyButtonBitmapTransformation : BitmapTransformation() {

    companion object {
        private val id = BuyButtonBitmapTransformation::class.java.name
        private val idBytes = id.toByteArray(Charset.forName("UTF-8"))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    // Cuts the centre of the source out at the output size, without scaling.
    override fun transform(
        pool: BitmapPool, toTransform: Bitmap,
        outWidth: Int, outHeight: Int
    ): Bitmap {
        // Returns the input unchanged when it already has the output size, skipping the pool.
        return if (toTransform.width == outWidth && toTransform.height == outHeight) {
            toTransform
        } else {
            val result = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
            val canvas = Canvas(result)
            val destBounds = Rect(0, 0, canvas.width, canvas.height)
            val srcBounds = Rect()
            // Half the size difference on each axis centres the window: for a 300x200 source and
            // 200x100 output, srcLeft and srcTop are 50, giving the source rect 50,50 to 250,150,
            // drawn one to one.
            val srcLeft = (toTransform.width - destBounds.width()) / 2f
            val srcTop = (toTransform.height - destBounds.height()) / 2f
            srcBounds.set(
                srcLeft.toInt(),
                srcTop.toInt(),
                (srcLeft + destBounds.width()).toInt(),
                (srcTop + destBounds.height()).toInt()
            )
            canvas.drawBitmap(toTransform, srcBounds, destBounds, null)
            result
        }
    }

    override fun equals(other: Any?): Boolean = other is BuyButtonBitmapTransformation

    override fun hashCode(): Int = id.hashCode()
}
