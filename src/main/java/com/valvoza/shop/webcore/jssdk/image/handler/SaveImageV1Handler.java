/*
 * Handles the bridge call "saveImgV1" by offering to save the image at the web view's current
 * hit-test point, ignoring the request data. onHandler reads the hit-test extra from either web
 * view type and opens a bottom dialog with save and cancel buttons. It then answers the page
 * immediately with {"code":0} without waiting for the user. Tapping save passes the extra to
 * SaveImageUtils.saveImage, whose outcome is shown only as a toast before the dialog closes.
 * commonDialog holds the open dialog so that a new request or either button can dismiss it.
 */
package com.valvoza.shop.webcore.jssdk.image.handler;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.core.file.CommonBuilder;
import com.valvoza.shop.webcore.core.file.CommonDialog;
import com.valvoza.shop.webcore.core.webview.CustomAndroidWebView;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 保存图片 v1
 */
public class SaveImageV1Handler extends AbstractRegisterHandler {

    private WebViewJavascriptBridge bridge;
    /**
     * The dialog currently on screen, or null; showDialog replaces it, and both buttons and both
     * save outcomes clear it.
     */
    private CommonDialog commonDialog = null;

    public SaveImageV1Handler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.mContext = context;
        this.bridge = bridge;
    }

    @Override
    public String getHandlerName() {
        return "saveImgV1";
    }

    /**
     * Reparses the JSON text from SaveImageUtils so success() can wrap an object; a parse failure
     * is rethrown unchecked.
     */
    private void save(String data, CallBackFunction function) {
        SaveImageUtils.saveImage(context, data, new SaveImageUtils.SaveCallback() {
            @Override
            public void success(String data) {
                try {
                    function.onCallBack(SaveImageV1Handler.this.success(new JSONObject(data)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void fail(String error) {
                function.onCallBack(SaveImageV1Handler.this.fail(error));
            }
        });
    }

    /**
     * Holds the same context passed to super, and is used to build the dialog and run the save.
     */
    private Context mContext;

    private void showDialog(String imageData) {
        // Closing any earlier dialog first keeps at most one open at a time.
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        CommonBuilder builder = new CommonBuilder(mContext);//参数实际为android.content.Context
        // Reuses a shared layout: the take-picture button is relabelled "保存图片" and the
        // select-photo button is hidden.
        builder.style(R.style.shareStyles)
                .view(R.layout.dialog_web_layout)
                .gravity(Gravity.BOTTOM)//底部显示
                .setText(R.id.btn_take_a_picture, "保存图片")
                .hideView(R.id.btn_select_photo)
                .addViewOnclick(R.id.btn_take_a_picture, new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // imageData is whatever getExtra returned, passed through unchanged;
                        // SaveImageUtils treats a non-JSON, non-data-URI string as the image path.
                        SaveImageUtils.saveImage(mContext, imageData, new SaveImageUtils.SaveCallback() {
                            @Override
                            public void success(String data) {
                                // The dialog stays open while the permission prompt and copy run,
                                // and closes only here or in fail.
                                ToastUtils.showShort("保存成功");
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                    commonDialog = null;
                                }
                            }

                            @Override
                            public void fail(String error) {
                                ToastUtils.showShort("保存失败");
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                    commonDialog = null;
                                }
                            }
                        });
                        // Called right after starting the save, which finishes asynchronously, so
                        // tracking never waits for the result.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })//添加点击
                .addViewOnclick(R.id.btn_dialog_cancel, new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });//添加点击
        commonDialog = builder.build();
        commonDialog.show();
    }

    @Override
    public void onHandler(String data, CallBackFunction function) {

        try {

            // The checks are independent; a bridge of neither type shows no dialog but still gets
            // the code 0 reply below.
            if (bridge instanceof CustomAndroidWebView) {
                WebView.HitTestResult hitTestResult = ((CustomAndroidWebView) bridge).getHitTestResult();
                String extra = hitTestResult.getExtra();
                showDialog(extra);
            }
            if (bridge instanceof CustomX5WebView) {
                com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = ((CustomX5WebView) bridge).getHitTestResult();
                String extra = hitTestResult.getExtra();
                showDialog(extra);
            }
            // Sent right after showing the dialog, so the page gets code 0 whether or not the user
            // saves, and before any save result.
            JSONObject res = new JSONObject();
            res.put("code", 0);
            function.onCallBack(success(res));
        } catch (Exception error) {
            // Any exception, including one from put or the dialog, is rethrown unchecked rather
            // than reported through function.
            throw new RuntimeException(error);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
