/*
 * Unwraps an ApiResult to its data field, and throws a ServerException built from status and msg
 * when status is 0.
 */
package com.cytato.commonutils.network;

import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<ApiResult<T>, T> {

    @Override
    public T apply(ApiResult<T> httpResult) throws Exception {
        if (httpResult.status == 0){
            throw new ServerException(httpResult.status,httpResult.msg);
        }

        return httpResult.data;
    }
}
