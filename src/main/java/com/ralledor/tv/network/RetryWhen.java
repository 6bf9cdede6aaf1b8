/*
 * The retry count belongs to the instance, so reusing one instance for another stream starts from
 * the retries already used.
 */
package com.ralledor.tv.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: each error is retried after delayMillis, until maxRetries retries have failed;
 * the next error then ends the stream.
 */
public class RetryWhen implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Never reset, even after a successful retry. With maxRetries 2, the first and second errors
     * are retried after the delay, and the third error passes through.
     */
    private int retryCount;

    public RetryWhen(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Pre-increment: the count becomes 1 on the first error, so maxRetries 0 never
                // retries.
                if (++retryCount <= maxRetries) {
                    // The timer's single emission is what makes retryWhen resubscribe to the
                    // source.
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
