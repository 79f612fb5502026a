/*
 * Supplies retry logic for RxJava's retryWhen by mapping each upstream error to one of two
 * results: a delayed emission, which triggers resubscription, or an error, which ends the chain.
 * Only IOException is retried, up to maxConnectCount times. The attempt count is kept in fields
 * shared across every error this instance sees.
 */
package com.cytato.commonutils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class RetryWhen implements Function<Observable<Throwable>, ObservableSource<?>> {
    public int maxConnectCount = 10;    //最大重试次数
    public int currentRetryCount = 0;    //当前重试次数
    public int waitRetryTime = 0;        //重试等待时间
    @Override
    public ObservableSource<?> apply(final Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                        //出现异常，来做重试的
                        // 出现的只要是I/O异常,我们才需要重试呀
                        if (throwable instanceof IOException) {
                            //当前重试次数是否小于最大重试次数
                            if (currentRetryCount < maxConnectCount) {
                                //重试
                                currentRetryCount++;
                                // The wait grows linearly with the attempt: the first retry waits
                                // 2000 ms and the tenth waits 11000 ms.
                                waitRetryTime = 1000 + currentRetryCount * 1000;
                                return Observable.just(throwableObservable).delay(waitRetryTime,TimeUnit.MILLISECONDS);
                            } else {//重试次数超过了最大次数
                                return Observable.error(new Throwable("重试次数已超过设置次数 = " + currentRetryCount + "，不再重试"));
                            }
                        } else {//其他异常，发送错误，不再重试
                            // Errors other than I/O errors pass straight through, with no retry
                            // and no count.
                            return Observable.error(throwable);
                        }
                    }
                });


    }
}
