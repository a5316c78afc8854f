/*
 * Scales the bitmap so its width becomes outWidth and its height follows the original aspect
 * ratio, ignoring outHeight, then lets Glide's centerCrop do the resize. Equality, hash and disk
 * cache key depend only on the class name, so every instance counts as the same transformation.
 */
package daldavex.milan.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * A Glide image transformation that ensures that the transformed image fills up the width of the
 * [ImageView], scaling its height proportionally.
 */
class CenterCropViaWidthTransformation : BitmapTransformation() {

    companion object {
        private var className: String = "daldavex.milan.glide.CenterCropViaWidthTransformation"
        private val idBytes = className.toByteArray(Charset.forName("UTF-8"))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return if (toTransform.width == outWidth) toTransform // matching width; nothing to do
        else {
            // Float division keeps shrink factors: e.g. 200x100 into outWidth 100 gives 0.5 and
            // height 50, where integer division would give 0.
            val correspondingHeight = toTransform.height * (outWidth / toTransform.width.toFloat())
            TransformationUtils.centerCrop(pool, toTransform, outWidth, correspondingHeight.toInt())
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is CenterCropViaWidthTransformation
    }

    override fun hashCode(): Int {
        return className.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
