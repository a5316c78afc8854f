package de.zaldaria.launcher.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.android.launcher3.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * Ratingbar view, that displays five stars.
 */
class RatingBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var starSpacing: Float = 0f
    private var rating: Int = 0
    private var emptyColor: Int = Color.GRAY
    private var filledColor: Int = Color.MAGENTA
    private var strokeWidth: Float = 1f
    private var showEmptyStars: Boolean = true

    private val paint = Paint()
    private val starPath = StarPathBuilder()

    init {
        applyAttributes(attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The minimum star size is 10dp, converted to pixels with the system display density.
        val minWidthPx = (10 * Resources.getSystem().displayMetrics.density).toInt()

        // Five stars plus four gaps. At density 2 with 6px spacing this is 5*20 + 4*6 = 124px wide
        // and 20px high.
        val minWidth = (minWidthPx * 5 + (4 * starSpacing)).toInt()
        val minHeight = minWidthPx
        setMeasuredDimension(View.resolveSizeAndState(minWidth, widthMeasureSpec, 0),
                View.resolveSizeAndState(minHeight, heightMeasureSpec, 0))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width
        val h = height

        if (w == 0 || h == 0)
            return

        // Calculates the star path values for displaying stars.
        val sizePx = h.toFloat()
        // Half the height, so each star's outer tips span the full view height.
        val outerCircleRadius = sizePx * 0.5f
        val innerCircleRadius = sizePx * 0.2f
        val y = sizePx * 0.5f
        // The first star centre sits half a star from the left edge; each next one moves one
        // height plus the spacing.
        var x = y

        // Draws the empty stars
        paint.setColor(emptyColor)
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE

        for (i in 0..4) {
            // Only draw the empty stars if desired
            if (!showEmptyStars && i >= rating) {
                x += sizePx + starSpacing
                continue
            }

            starPath.build(x, y, outerCircleRadius, innerCircleRadius, 5)
            canvas.drawPath(starPath.path, paint)

            x += sizePx + starSpacing
        }

        // Filled stars are painted after the outlines, so they cover any outline drawn at the same
        // slot.
        paint.setColor(filledColor)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL

        x = y
        // The range is empty when rating is 0, so no filled star is drawn.
        for (i in 0..rating - 1) {
            starPath.build(x, y, outerCircleRadius, innerCircleRadius, 5)
            canvas.drawPath(starPath.path, paint)

            x += sizePx + starSpacing
        }
    }

    /**
     * Applies a [rating] between [0, 5].
     */
    fun setRating(rating: Int) {
        // Values outside 0 to 5 throw instead of drawing a wrong number of stars.
        if (rating < 0 || rating > 5) {
            throw IllegalArgumentException("Rating must be between 0 and 5! Supplied value is $rating.")
        }

        this.rating = rating
        invalidate()
    }

    /**
     * Reads attributes and applies them to view.
     *
     * @param attrs Attributes for View.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        // Initialise field values.
        paint.apply {
            isAntiAlias = true
            isDither = false
            isFilterBitmap = true
            strokeCap = Paint.Cap.BUTT
        }

        // The defaults are 3dp spacing and a 1dp stroke, using the system density. Attribute
        // values read below override them.
        starSpacing = Resources.getSystem().displayMetrics.density * 3
        strokeWidth = Resources.getSystem().displayMetrics.density * 1
        rating = 3
        showEmptyStars = true

        // Colors and sizes are read by index into R.styleable.RatingBar; any missing attribute
        // keeps the default set above.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RatingBar, 0, 0)
            try {
                emptyColor = typedArray.getColor(R.styleable.RatingBar_emptyColor, Color.GRAY)
                filledColor = typedArray.getColor(R.styleable.RatingBar_filledColor, Color.MAGENTA)
                starSpacing = typedArray.getDimension(R.styleable.RatingBar_starSpacing, starSpacing)
                strokeWidth = typedArray.getDimension(R.styleable.RatingBar_strokeWidth, strokeWidth)
                rating = typedArray.getInt(R.styleable.RatingBar_rating, rating)
                showEmptyStars =
                        typedArray.getBoolean(R.styleable.RatingBar_showEmptyStars, showEmptyStars)
            } finally {
                // The TypedArray must be recycled even if a read throws, hence the finally block.
                typedArray.recycle()
            }
        }
    }

    /**
     * Builds a star paths' through specified parameters.
     *
     * @property path Star path.
     * @property matrix Transformations that will be applied to the path.
     * @property bounds Path's bound `rect`.
     */
    class StarPathBuilder {
        val path: Path = Path()

        private val matrix: Matrix = Matrix()
        private val bounds: RectF = RectF()

        /**
         * Builds the path with specified [cx], [cy], [rad1] and [rad2].
         *
         * @param cx `X` coordinate of center.
         * @param cy `Y` coordinate of center.
         * @param rad1 Radius of the first circle.
         * Distance between center and any of the outer tips of the star.
         * @param rad2 Radius of the second circle.
         * Distance between center and any of the inner corners of the star.
         * @param edges Amount of edges of the star.
         */
        fun build(cx: Float, cy: Float, rad1: Float, rad2: Float, edges: Int) {
            // The angle between neighbouring tips, 72 degrees for five edges; inner corners sit
            // halfway between them.
            val rotPoly = 2 * Math.PI / edges

            path.reset()

            // The first tip lies at angle 0, pointing right, so the finished star still has to be
            // rotated.
            path.moveTo((cx + (cos(0.0) * rad1)).toFloat(), (cy + (sin(0.0) * rad1)).toFloat())
            path.lineTo((cx + (cos(0.0 + rotPoly / 2) * rad2)).toFloat(), (cy + (sin(0.0 + rotPoly / 2) * rad2)).toFloat())

            for (i in 1 until edges) {
                path.lineTo((cx + (cos(rotPoly * i) * rad1)).toFloat(), (cy + (sin(rotPoly * i) * rad1)).toFloat())
                path.lineTo((cx + (cos(rotPoly * i + rotPoly / 2) * rad2)).toFloat(), (cy + (sin(rotPoly * i + rotPoly / 2) * rad2)).toFloat())
            }

            path.close()

            // Rotates the path around its centre so that one tip points straight up.
            matrix.reset()
            path.computeBounds(bounds, true)
            // Minus 18 degrees moves the tip that was at 288 degrees to 270, which points straight
            // up in screen coordinates where y grows downward.
            matrix.postRotate(-18f, bounds.centerX(), bounds.centerY())
            path.transform(matrix)
        }
    }
}
