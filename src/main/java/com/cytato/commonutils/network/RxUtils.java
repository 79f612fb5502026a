package com.cytato.commonutils.network;

import m.b.e0;
import m.b.f0;
import m.b.q0.d.a;
import m.b.z;

public class RxUtils {
    /**
     * 返回的status == 0 视为失败，抛出ServerException
     */
    public static <T> f0<T, T> io_main() {
        return new f0<T, T>() {
            @Override
            public e0<T> apply(z<T> upstream) {
                // The status check and error mapping run before and after the observeOn(a.c())
                // handoff. onErrorResumeNext is last, so errors from upstream and the map are all
                // converted.
                return upstream.map(new HttpFunc<T>())
                        .observeOn(a.c())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }

    /**
     * Raw types, with no status check and no error conversion.
     */
    public static f0 io_main_no_map() {
        return new f0() {
            @Override
            public e0 apply(z upstream) {
                return upstream.observeOn(a.c());
            }
        };
    }


    /**
     * 统一转化ApiResult
     * 服务器返回的status == 0 视为失败，否则取出data
     */
    public static <T> f0<ApiResult<T>, T> schedulerTransform() {
        return new f0<ApiResult<T>, T>() {
            @Override
            public e0<T> apply(z<ApiResult<T>> upstream) {
                return upstream
                        .map(new HttpResultFunc<T>())
                        .observeOn(a.c())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }

    /**
     * Same as schedulerTransform, but without observeOn, so downstream stays on the upstream
     * thread.
     */
    public static <T> f0<ApiResult<T>, T> schedulerTransformIO() {
        return new f0<ApiResult<T>, T>() {
            @Override
            public e0<T> apply(z<ApiResult<T>> upstream) {
                return upstream
                        .map(new HttpResultFunc<T>())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }
}
