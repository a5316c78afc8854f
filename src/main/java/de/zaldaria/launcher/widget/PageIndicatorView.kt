package de.zaldaria.launcher.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The launcher's page indicator: one dot per page, the active one opaque, all in the tint colour.
 */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var markersCount = 0
    private var activeMarker = 0
    private var tintColor = Color.WHITE

    fun setTintColor(color: Int) {
        tintColor = color
        invalidate()
    }

    fun setMarkersCount(count: Int) {
        // A count of 0 or less draws no dots.
        markersCount = count
        invalidate()
    }

    fun setActiveMarker(index: Int) {
        activeMarker = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 4f
        val step = radius * 4
        // The dots are centred as a row; a 3-page row of radius 5 spans 50 px.
        var x = (width - step * (markersCount - 1)) / 2f
        for (i in 0 until markersCount) {
            // The colour is set before alpha because setting the colour also replaces the paint's
            // alpha.
            paint.color = tintColor
            // An activeMarker outside 0 until markersCount leaves every dot at alpha 100.
            paint.alpha = if (i == activeMarker) 255 else 100
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
