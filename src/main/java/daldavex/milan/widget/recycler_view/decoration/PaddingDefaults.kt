package daldavex.milan.widget.recycler_view.decoration

/**
 * The offsets (px) every item gets on each side before a decoration adds its own padding.
 */
class PaddingDefaults(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    /**
     * Each defaultPadding call builds a new all-zero instance.
     */
    companion object {
        /** No extra offset on any side. */
        @JvmStatic
        fun defaultPadding() = PaddingDefaults(0, 0, 0, 0)
    }
}
