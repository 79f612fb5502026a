package com.cytato.commonutils.network;

import m.b.e0;
import m.b.v0.c;
import m.b.v0.o_2;
import m.b.z;

public class ApiErrorRetry implements o_2<z<? extends Throwable>, e0<?>> {

    public int retryCount = 3;

    public ApiErrorRetry() {

    }

    public ApiErrorRetry(int retryCount) {

        this.retryCount = retryCount;
    }

    @Override
    public e0<?> apply(z<? extends Throwable> throwableObservable) throws Exception {
        // Each upstream error is paired with the next number from 1 to retryCount. Once retryCount
        // errors have come, the range is used up and the paired stream ends. With retryCount 0 it
        // ends at once.
        return throwableObservable.zipWith(z.range(1, retryCount), new c<Throwable, Integer, Integer>() {
            @Override
            public Integer apply(Throwable throwable, Integer integer) throws Exception {
                throwable.printStackTrace();
                return integer;
            }
        });
    }
}
