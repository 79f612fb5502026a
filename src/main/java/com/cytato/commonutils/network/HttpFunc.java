/*
 * Passes each value through unchanged unless it is an ApiResult whose status is 0; in that case it
 * throws a ServerException built from that status and msg.
 */
package com.cytato.commonutils.network;

import io.reactivex.functions.Function;

public class HttpFunc<T> implements Function<T, T> {

    @Override
    public T apply(T httpResult) throws Exception {
        if(httpResult instanceof ApiResult ){
            ApiResult apiResult = (ApiResult) httpResult;
            if(apiResult.status == 0){
                throw new ServerException(apiResult.status, apiResult.msg);
            }
        }
        return httpResult;
    }
}
