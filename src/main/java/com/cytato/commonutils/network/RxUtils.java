/*
 * Supplies ObservableTransformers for Retrofit streams. All except schedulerTransformIO move
 * results to the Android main thread. The three that check status run HttpFunc or HttpResultFunc,
 * so a status of 0 becomes an error, and ErrorFunc then maps any error to ApiException. None of
 * them sets a subscribe scheduler.
 */
package com.cytato.commonutils.network;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class RxUtils {
    /**
     * 返回的status == 0 视为失败，抛出ServerException
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The status check and error mapping run before and after the observeOn(AndroidSchedulers.mainThread())
                // handoff. onErrorResumeNext is last, so errors from upstream and the map are all
                // converted.
                return upstream.map(new HttpFunc<T>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }

    /**
     * Only switches to the main thread: there is no status check and no ApiException mapping, so
     * errors arrive as they were thrown.
     */
    public static ObservableTransformer io_main_no_map() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * 统一转化ApiResult
     * 服务器返回的status == 0 视为失败，否则取出data
     */
    public static <T> ObservableTransformer<ApiResult<T>, T> schedulerTransform() {
        return new ObservableTransformer<ApiResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResult<T>> upstream) {
                return upstream
                        .map(new HttpResultFunc<T>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }

    /**
     * Same status check and error mapping as schedulerTransform, but without observeOn, so results
     * arrive on whatever thread emitted them, such as OkHttp's threads with the async call
     * adapter.
     */
    public static <T> ObservableTransformer<ApiResult<T>, T> schedulerTransformIO() {
        return new ObservableTransformer<ApiResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResult<T>> upstream) {
                return upstream
                        .map(new HttpResultFunc<T>())
                        .onErrorResumeNext(new ErrorFunc<T>());
            }
        };
    }
}
