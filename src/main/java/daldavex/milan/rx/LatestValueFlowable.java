package daldavex.milan.rx;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * A Flowable that a cache publishes its contents to; every subscriber gets the latest published
 * value first, then each later one.
 */
public abstract class LatestValueFlowable<T> extends Flowable<T> {

    /**
     * Serialized so emit may be called from several threads. The behavior processor keeps only the
     * last value, and has none before the first emit.
     */
    private final FlowableProcessor<T> processor = BehaviorProcessor.<T>create().toSerialized();

    /**
     * Publishes a new value to current and later subscribers.
     */
    protected void emit(T value) {
        processor.onNext(value);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        processor.subscribe(subscriber);
    }
}
