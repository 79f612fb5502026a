/*
 * Fetches a speech-interaction access token over HTTP through a lazily created, process-wide
 * singleton and hands the token string to a caller-supplied listener. The constructor binds
 * ApiService to the token host and creates the disposable container. getAccessToken subscribes on
 * the io scheduler, delivers on the Android main thread and keeps the subscription in that
 * container so cancel can dispose it. setJoinInfo stores joinInfo and cancel drops it.
 */
package com.cytato.livecore.network;

import android.content.Context;

import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.WcrClassJoinInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p>description：语音互动 access token 获取 manager 单例</p>
 */
public class AccessAliTokenManager {
    public static volatile AccessAliTokenManager instance;
    public final ApiService apiService;
    public CompositeDisposable compositeDisposable;
    public WcrClassJoinInfo joinInfo;


    public AccessAliTokenManager(){
        apiService = HttpManager.getInstance().getNetworkApi(URL.SPEECH_INTERACTION_TOKEN,ApiService.class);
        compositeDisposable = new CompositeDisposable();
    }

    public static AccessAliTokenManager getInstance(){
        if (instance==null){
            // Creation locks on MsReporter.class, the same monitor MsReporter.getInstance uses, so
            // first-time construction of the two singletons is serialized against each other. The
            // volatile field lets the unlocked first check see a fully built instance.
            synchronized (MsReporter.class){
                if (instance==null){
                    instance = new AccessAliTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears joinInfo and disposes every getAccessToken subscription. The container itself
     * stays usable, so later requests are added to this same object.
     */
    public void cancel(){
        joinInfo = null;
        if (compositeDisposable!=null){
            compositeDisposable.clear();
        }
    }

    /**
     * Every call issues a fresh request and adds it to the container alongside earlier ones, which
     * keep running. A null listener is allowed, and the result is then dropped.
     */
    public void getAccessToken(Context context, final OnAccessTokenListener accessTokenListener){
        Disposable subscribeWith = apiService.getAccessToken()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxUtils.io_main())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<String>(context) {

                    @Override
                    public void onError(ApiException ex) {
                        // The base error handling runs before the listener is told of the failure.
                        super.onError(ex);
                        if (accessTokenListener!=null){
                            accessTokenListener.accessTokenFailed();
                        }
                    }

                    @Override
                    public void onSuccess(String accesstoken) {
                        if (accessTokenListener!=null){
                            accessTokenListener.accessTokenSuccess(accesstoken);
                        }
                    }
                });
        compositeDisposable.add(subscribeWith);
    }

    public interface OnAccessTokenListener{
        void accessTokenSuccess(String accessToken);
        void accessTokenFailed();
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }
}
