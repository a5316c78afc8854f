package daldavex.milan.animation

import android.view.View
import io.reactivex.Completable

/**
 * The press animation: the view shrinks to a scale and grows back.
 */
object ClickAnimation {

    private const val HALF_DURATION_MS = 100L

    /** Completes once the view is back at full size. */
    fun animate(view: View, scale: Float): Completable = Completable.create { emitter ->
        view.animate().scaleX(scale).scaleY(scale).setDuration(HALF_DURATION_MS).withEndAction {
            // The second half starts only when shrinking ends, so a full press takes twice
            // HALF_DURATION_MS, 200 ms.
            view.animate().scaleX(1f).scaleY(1f).setDuration(HALF_DURATION_MS).withEndAction {
                emitter.onComplete()
            }
        }
    }
}
