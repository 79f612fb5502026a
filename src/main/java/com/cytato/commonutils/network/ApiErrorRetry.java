package com.cytato.commonutils.network;

import io.reactivex.ObservableSource;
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
        // Each upstream error is paired with the next number from 1 to retryCount. Once retryCount
        // errors have come, the range is used up and the paired stream ends. With retryCount 0 it
        // ends at once.
        return throwableObservable.zipWith(Observable.range(1, retryCount), new BiFunction<Throwable, Integer, Integer>() {
            @Override
            public Integer apply(Throwable throwable, Integer integer) throws Exception {
                throwable.printStackTrace();
                return integer;
            }
        });
    }
}
