package daldavex.milan.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus: posted events reach every current observer of their type.
 */
object EventBus {

    /**
     * Serialized so post may be called from any thread. A PublishSubject replays nothing to later
     * observers.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> observe(type: Class<T>): Observable<T> = subject.ofType(type)
}
