/*
 * Used with onErrorResumeNext to replace any upstream error with its ApiException form from
 * ApiException.handleException, so the stream still ends in an error.
 */
package com.cytato.commonutils.network;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ErrorFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ApiException.handleException(throwable));
    }
}
