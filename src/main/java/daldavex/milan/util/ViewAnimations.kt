package daldavex.milan.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import io.reactivex.Completable

/**
 * Animations that take views out of sight.
 */
object ViewAnimations {

    private const val DURATION_MS = 300L

    /** Fades the view out; completes at the end, with the view's alpha set back to 1. */
    fun animateOut(view: View): Completable = Completable.create { emitter ->
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            // Alpha goes back to 1 so a reused view is not left invisible.
            view.alpha = 1f
            emitter.onComplete()
        }
    }

    /** An unstarted animation that slides the view down, out of its own height. */
    fun createAnimation(view: View): Animation =
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f).apply {
                // The last pair moves Y from 0 to 1 times the view's own height. The animation is
                // not started here.
                duration = DURATION_MS
            }
}
