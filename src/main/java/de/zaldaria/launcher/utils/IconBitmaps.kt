/*
 * Turns icons into square bitmaps of the launcher icon size. The sizes are read once from
 * R.dimen.ic_launcher_size into shared fields. The one shared Canvas and Rect are guarded by
 * synchronizing on the canvas, so renders run one at a time. normalizeBitmap scales large bitmaps
 * directly and sends the rest through drawableToBitmap, which passes a scale from the launcher
 * icon normalizer to renderScaledIcon.
 */
package de.zaldaria.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable

import com.android.launcher3.icons.LauncherIcons

import de.zaldaria.android10.fast.and.furious.theme.store.R

/**
 * Icon bitmap helpers (normalising to the launcher icon size, loading, expanding).
 */
object IconBitmaps {

private val canvas = Canvas()
private val tempBounds = Rect()
/**
 * A value of -1 marks sizes not yet read. initSizes sets all four from one dimension, so the
 * texture is a square the size of the icon.
 */
private var textureHeight = -1
private var textureWidth = -1
private var iconHeight = -1
private var iconWidth = -1

@JvmStatic
fun normalizeBitmap(icon: Bitmap, context: Context): Bitmap {
    synchronized(canvas) {
        if (iconWidth == -1) {
            initSizes(context)
        }
    }
    val width = icon.width
    val height = icon.height
    // Example with a 48px target: a 96x96 icon is scaled straight to 48x48. A 32x32 or 96x40 icon
    // is redrawn centred through drawableToBitmap, and a 48x48 icon is returned unchanged.
    return if (width > textureWidth && height > textureHeight) {
        Bitmap.createScaledBitmap(icon, textureWidth, textureHeight, true)
    } else if (width != textureWidth || height != textureHeight) {
        val drawable: Drawable = BitmapDrawable(context.resources, icon)
        drawableToBitmap(drawable, context)
    } else {
        icon
    }
}

@JvmStatic
fun drawableToBitmap(icon: Drawable, context: Context): Bitmap {
    val iconFactory = LauncherIcons.obtain(context)
    return renderScaledIcon(icon, context, iconFactory.normalizer.getScale(icon, null, null, null))
}

/**
 * @return a scaled bitmap that can be used as a texture in the scene
 */
fun renderScaledIcon(icon: Drawable, context: Context, scale: Float): Bitmap {
    return synchronized(canvas) {
        if (iconWidth == -1) {
            initSizes(context)
        }
        // Local copies shadow the fields, so the aspect-ratio fit below changes only this call's
        // box.
        var iconWidth = iconWidth
        var iconHeight = iconHeight
        if (icon is PaintDrawable) {
            icon.intrinsicWidth = iconWidth
            icon.intrinsicHeight = iconHeight
        } else if (icon is BitmapDrawable) {
            // Ensure the bitmap has a density.
            val bitmapDrawable = icon
            val bitmap = bitmapDrawable.bitmap
            if (bitmap.density == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.resources.displayMetrics)
            }
        }
        val sourceWidth = icon.intrinsicWidth
        val sourceHeight = icon.intrinsicHeight
        if (sourceWidth > 0
                && sourceHeight > 0
        ) {
            // Scale the icon proportionally to the icon dimensions
            val ratio = sourceWidth / sourceHeight.toFloat()
            // The longer side fills the box: a 100x50 source in a 48 box gives a ratio of 2, so
            // the height becomes 24 and the icon is drawn 48x24, starting 12 pixels from the top.
            if (sourceWidth > sourceHeight) {
                iconHeight = (iconWidth / ratio).toInt()
            } else if (sourceHeight > sourceWidth) {
                iconWidth = (iconHeight * ratio).toInt()
            }
        }
        val texture = Bitmap.createBitmap(
            textureWidth, textureHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(texture)
        val left = (textureWidth - iconWidth) / 2
        val top = (textureHeight - iconHeight) / 2
        // The drawable's own bounds are saved here and put back after drawing, so callers see them
        // unchanged.
        tempBounds.set(icon.bounds)
        icon.setBounds(left, top, left + iconWidth, top + iconHeight)
        canvas.save()
        // The normalizer scale is applied around the texture centre, so the icon grows or shrinks
        // in place and stays centred.
        canvas.scale(scale, scale, (textureWidth / 2).toFloat(), (textureHeight / 2).toFloat())
        icon.draw(canvas)
        canvas.restore()
        icon.bounds = tempBounds

        canvas.setBitmap(null)
        texture
    }
}

private fun initSizes(context: Context) {
    val res = context.resources
    iconWidth = res.getDimension(R.dimen.ic_launcher_size).toInt()
    iconHeight = iconWidth
    textureWidth = iconWidth
    textureHeight = iconWidth
}

/**
 * Returns null when decoding throws, including on OutOfMemoryError. BitmapFactory also returns
 * null for a file it cannot decode.
 */
fun loadBitmap(path: String): Bitmap? {
    try {
        return BitmapFactory.decodeFile(path)
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

// Draws the bitmap into a rect grown by expandPixels on every side, keeping the original size
fun Bitmap.scaleBitmap(expandPixels: Int): Bitmap {
    // With expandPixels 4 on a 100x100 bitmap, dst is (-4,-4,104,104). The image is drawn 108 wide
    // into a 100 wide bitmap, so 4 pixels are cut from each edge. A negative value shrinks the
    // image instead and leaves a transparent border.
    val offset = -expandPixels
    val dst = Rect(offset, offset, width + expandPixels, height + expandPixels)
    val expandedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(expandedBitmap)
    canvas.drawBitmap(this, null, dst, null)
    return expandedBitmap
}

fun expandBitmap(bitmap: Bitmap, expandPixels: Int): Bitmap = bitmap.scaleBitmap(expandPixels)

}
