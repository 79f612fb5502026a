/*
 * Base RxJava observer for requests started from a screen. When the stream starts it can show a
 * ProgressDialog, and it checks the network. onNext hands each value to the subclass's onSuccess,
 * and each error is turned into an ApiException and passed to an overridable onError that shows
 * the message as a toast. The dialog is hidden on a value, on completion and on error, and
 * cancelling it disposes the subscription.
 */
package com.cytato.commonutils.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.cytato.commonutils.display.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {
    public Context mContext;
    public ProgressDialog pd;
    public boolean showToast = false;
    public boolean showLoading = false;
    /**
     * onStart and onError(ApiException) read the context only through this reference; the
     * showToast-only constructor leaves it null, which skips both the network check and the error
     * toast.
     */
    public WeakReference<Context> contextWeakReference;

    public BaseSubscriber(Context context) {
        this.mContext = context;
        this.showLoading = false;//默认没有弹出框
        contextWeakReference = new WeakReference(context);
    }

    public BaseSubscriber(Context context, boolean showLoading) {
        this.showLoading = showLoading;
        this.mContext = context;
        contextWeakReference = new WeakReference(context);
    }

    public BaseSubscriber(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onStart() {
        if (contextWeakReference == null || contextWeakReference.get() == null)
            return;
        if (showLoading)
            showLoadingView();
        Context context = contextWeakReference.get();
        // With no network, the error path runs at once through the final onError, so the subclass
        // sees a ConnectException mapped to NETWORK_ERROR; dispose then stops the request.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络连接失败，请检查");
            onError(new ConnectException());
            dispose();
        }
    }

    /**
     * 显示ProgressDialog
     */
    public void showLoadingView() {
        if (pd == null) {
            pd = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // mContext must be an Activity here, or this cast throws ClassCastException.
            pd.setOwnerActivity((Activity) mContext);
            pd.setMessage("正在加载...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            // Cancelling the dialog, for example with the back key, disposes this observer and
            // ends the request.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dispose();
                }
            });
        }
        if (!pd.isShowing())
            pd.show();
    }

    /**
     * 隐藏ProgressDialog
     */
    public void hideLoadingView() {
        if (pd == null)
            return;
        Activity act = pd.getOwnerActivity();
        if (pd.isShowing() && act != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog is hidden only after onSuccess returns, so it stays up while onSuccess runs.
        onSuccess(t);
        if (showLoading)
            hideLoadingView();
    }

    @Override
    public void onComplete() {
        if (showLoading)
            hideLoadingView();
    }


    @Override
    public final void onError(Throwable throwable) {
        if (showLoading)
            hideLoadingView();
        ApiException exception = null;
        if (throwable instanceof ApiException) {
            exception = (ApiException) throwable;
            onError(exception);
        } else {
            exception = ApiException.handleException(throwable);
            onError(exception);
        }

    }

    public void onError(ApiException apiException) {
        // Shows a toast only on the main thread and only while the context is still reachable;
        // subclasses override this to handle errors in their own way.
        if (Looper.myLooper() == Looper.getMainLooper() && contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null)
                ToastUtils.show(context, apiException.getMessage());
        }
    }

    /**
     * success
     *
     * @param t data
     */
    public abstract void onSuccess(T t);
}
