/*
 * A Glide bitmap transformation that fits the source to the output width by cutting equal strips
 * from its left and right sides and keeping its top rows. The result is drawn into a bitmap from
 * Glide's pool. Every instance is equal, hashes the same and writes the same bytes into the disk
 * cache key, so all instances share cached results.
 */
package de.zaldaria.launcher.ui.details

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

class TopCircledPhotoBitmapTransformation : BitmapTransformation() {
	
	override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
		val topRepeatBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
		val topRepeatBitmapCanvas = Canvas(topRepeatBitmap)
		
		val destinationRect = Rect(0, 0, topRepeatBitmapCanvas.width, topRepeatBitmapCanvas.height)
		val sourceRect = Rect()
		// If the source is 1080 wide and the output is 720, this is 180 and the source rect spans
		// x 180 to 900. Its rows run from 0 to the output height.
		val halfExcessivePartOfBitmapWidth = (toTransform.width - destinationRect.width()) / 2f
		sourceRect.set((halfExcessivePartOfBitmapWidth).toInt(), 0, (halfExcessivePartOfBitmapWidth + destinationRect.width()).toInt(), destinationRect.height())
		// drawBitmap scales the source rect to fit the destination rect.
		topRepeatBitmapCanvas.drawBitmap(toTransform, sourceRect, destinationRect, null)
		
		return topRepeatBitmap
	}
	
	override fun equals(other: Any?): Boolean {
		return other is TopCircledPhotoBitmapTransformation
	}
	
	override fun hashCode(): Int {
		return ID.hashCode()
	}
	
	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		messageDigest.update(ID_BYTES)
	}
	
	companion object {
		private const val ID = "de.zaldaria.launcher.ui.details.TopCircledPhotoBitmapTransformation"
		private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))
	}
}
