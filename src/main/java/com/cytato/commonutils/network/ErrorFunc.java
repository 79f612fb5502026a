package com.cytato.commonutils.network;

import m.b.v0.o_2;
import m.b.z;

public class ErrorFunc<T> implements o_2<Throwable, z<T>> {

    @Override
    public z<T> apply(Throwable throwable) throws Exception {
        // Every throwable, including an ApiException, is passed through handleException.
        return z.error(ApiException.handleException(throwable));
    }
}
