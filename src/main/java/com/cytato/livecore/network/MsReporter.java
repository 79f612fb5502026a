/*
 * Sends interaction reports to the MS reporting host through a lazily created, process-wide
 * singleton. The constructor binds ApiService to URL.MS_INTERACTION_REPORT_URL and creates one
 * disposable container. Each report method posts a form-encoded request with the caller's access
 * token, runs it on the io scheduler, observes on the main thread and adds the subscription to
 * that container, so cancel can dispose pending reports. Responses are ignored, and failures get
 * only BaseSubscriber's default handling.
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
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.livecore.network.request.ReportRecordBean;
import com.cytato.livecore.network.request.ReportRecordRequest;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p>description：ms 互动课堂上报 manager 单例</p>
 */
public class MsReporter {
    public static volatile MsReporter instance;
    public final ApiService apiService;
    public CompositeDisposable compositeDisposable;
    public WcrClassJoinInfo joinInfo;


    public MsReporter(){
        apiService = HttpManager.getInstance().getNetworkApi(URL.MS_INTERACTION_REPORT_URL,ApiService.class);
        compositeDisposable = new CompositeDisposable();
    }

    public static MsReporter getInstance(){
        if (instance==null){
            // Creation is double-checked, and the volatile field lets the unlocked first check see
            // a fully built instance.
            synchronized (MsReporter.class){
                if (instance==null){
                    instance = new MsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Clears joinInfo and disposes the reports in the shared container. Later reports are added to the same
     * container, because it is not recreated.
     */
    public void cancel(){
        joinInfo = null;
        if (compositeDisposable!=null){
            compositeDisposable.clear();
        }
    }

    /**
     * This is fire-and-forget: nothing is returned and the response body is discarded, so this
     * method reports nothing back to its caller.
     */
    public void reportInteractioRedPacketInner(Context context, ReportInteractionRequest request, String accessToken){
        Disposable subscribeWith = apiService.reportDataToMofaXiaoFirstTeacher(accessToken, "application/x-www-form-urlencoded",request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxUtils.io_main())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<ReportRecordBean>(context) {

                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onSuccess(ReportRecordBean reportRecordBean) {

                    }
                });
        compositeDisposable.add(subscribeWith);
    }

    /**
     * Follows the same flow as reportInteractioRedPacketInner, but sends a ReportRecordRequest to
     * the other report endpoint.
     */
    public void reportInteractionMessageInner(Context context, ReportRecordRequest request, String accessToken){
        Disposable subscribeWith = apiService.reportDataToMofaXiao(accessToken, "application/x-www-form-urlencoded",request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxUtils.io_main())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<ReportRecordBean>(context) {

                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onSuccess(ReportRecordBean reportRecordBean) {

                    }
                });
        compositeDisposable.add(subscribeWith);
    }

    /**
     * Stores the join info, and cancel resets it to null.
     */
    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }
}
