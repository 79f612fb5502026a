package com.cytato.commonutils.network;

import io.reactivex.ObservableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ApiErrorRetry implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    public int retryCount = 3;

    public ApiErrorRetry() {

    }

    public ApiErrorRetry(int retryCount) {

        this.retryCount = retryCount;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> throwableObservable) throws Exception {
        // Each upstream error is paired with the next number from 1 to retryCount + 1. The error
        // paired with retryCount + 1 is rethrown, so the paired stream fails with it. With
        // retryCount 0 the first error is rethrown at once.
        return throwableObservable.zipWith(Observable.range(1, retryCount + 1), new BiFunction<Throwable, Integer, Integer>() {
            @Override
            public Integer apply(Throwable throwable, Integer integer) throws Exception {
                throwable.printStackTrace();
                if (integer > retryCount) {
                    if (throwable instanceof Exception) {
                        throw (Exception) throwable;
                    }
                    throw Exceptions.propagate(throwable);
                }
                return integer;
            }
        });
    }
}
