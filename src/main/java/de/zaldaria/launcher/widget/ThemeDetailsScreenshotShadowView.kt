/*
 * Shows one bitmap that Glide loads through the view's single target. A delivered bitmap is
 * stored, a failed or cleared load stores null, and each change requests a redraw. onDraw
 * stretches the stored bitmap over the area inside the padding, so the image takes on the view's
 * aspect ratio.
 */
package de.zaldaria.launcher.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Draws a darkened copy of a screenshot behind it as its shadow. Glide loads the bitmap through
 * [getGlideTarget]; until then, or after the load is cleared, nothing is drawn.
 */
class ThemeDetailsScreenshotShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * FILTER_BITMAP_FLAG smooths the bitmap as it is scaled to the view.
     */
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val destination = Rect()
    private var bitmap: Bitmap? = null

    private val glideTarget = object : CustomViewTarget<ThemeDetailsScreenshotShadowView, Bitmap>(this) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            setBitmap(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            setBitmap(null)
        }

        // Glide clears the target before it reuses or recycles the bitmap, so the reference is
        // dropped here.
        override fun onResourceCleared(placeholder: Drawable?) {
            setBitmap(null)
        }
    }

    fun getGlideTarget(): Target<Bitmap> = glideTarget

    private fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shadow = bitmap ?: return
        destination.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        // A null source rectangle draws the whole bitmap.
        canvas.drawBitmap(shadow, null, destination, paint)
    }
}
