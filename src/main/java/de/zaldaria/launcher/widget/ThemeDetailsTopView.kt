package de.zaldaria.launcher.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * The top photo of the theme details screen: an image view whose lower part fades into the page
 * background, so the photo runs into the content below it.
 */
class ThemeDetailsTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val fadePaint = Paint()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The shader is rebuilt on every size change because its coordinates are pixels of the
        // current height.
        super.onSizeChanged(w, h, oldw, oldh)
        // Transparent at the start of the fade, the page colour at the bottom edge.
        fadePaint.shader = LinearGradient(0f, h * FADE_START, 0f, h.toFloat(),
            Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super.onDraw so the fade lies over the image; at a height of 400 px it
        // covers 200 to 400.
        canvas.drawRect(0f, height * FADE_START, width.toFloat(), height.toFloat(), fadePaint)
    }

    companion object {
        /** Fraction of the height where the fade begins. */
        private const val FADE_START = 0.5f
    }
}
