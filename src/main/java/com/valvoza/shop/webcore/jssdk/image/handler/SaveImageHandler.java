/*
 * Registers the bridge handler "saveImage", which saves an image for page script and answers
 * through the bridge callback. onHandler logs the web view's hit-test result, then passes the raw
 * request string to SaveImageUtils.saveImage. That call asks for storage permission before saving,
 * and its string result is wrapped into a success or fail payload here. The instance also keeps
 * the latest request and callback in fields, which handlerData and saveImage read. handlerData
 * writes inline base64 PNG or JPEG data itself and passes any other imagePath to saveImage for a
 * background copy.
 */
package com.valvoza.shop.webcore.jssdk.image.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.core.webview.CustomAndroidWebView;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.shop.webcore.jssdk.image.CommonUtils;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageHandler extends AbstractRegisterHandler {

    /**
     * Built once in the constructor and reused by every saveImage copy: shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private WebViewJavascriptBridge bridge;
    /**
     * Request string and callback from the most recent onHandler call; a later call overwrites
     * both, so handlerData and saveImage act on whichever request came last.
     */
    private String data;
    private CallBackFunction function;

    public SaveImageHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        mProgressDialog = new ProgressDialog(context);
        this.bridge = bridge;
    }

    @Override
    public String getHandlerName() {
        return "saveImage";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onHandler(String data, CallBackFunction function) {
        this.data = data;
        this.function = function;

        // The two type checks are independent, so a bridge of neither type skips logging and goes
        // straight to saving; the hit-test results are only logged and never affect the save.
        if (bridge instanceof CustomAndroidWebView) {
            WebView.HitTestResult hitTestResult  = ((CustomAndroidWebView)bridge).getHitTestResult();
            Log.d("york", hitTestResult.toString());
        }
        if (bridge instanceof CustomX5WebView) {
            com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult  = ((CustomX5WebView)bridge).getHitTestResult();
            Log.d("york", hitTestResult.toString());
        }

        // SaveImageUtils receives the whole request string, not just imagePath; it extracts
        // imagePath itself when the string is not a data URI.
        SaveImageUtils.saveImage(context, data, new SaveImageUtils.SaveCallback() {
            @Override
            public void success(String data) {
                try {
                    // The success string is JSON text such as {"action":"保存图片"}, reparsed so
                    // success() can wrap an object; a parse failure is rethrown unchecked instead
                    // of reaching fail.
                    function.onCallBack(SaveImageHandler.this.success(new JSONObject(data)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void fail(String error) {
                function.onCallBack(SaveImageHandler.this.fail(error));
            }
        });
    }

    /**
     * Expects data shaped like {"imagePath":"..."} and returns at once when there is no callback
     * to report to.
     */
    private void handlerData() {
        if (function == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(this.data);
            String img = obj.getString("imagePath");

            // The prefix may appear anywhere in the string, and the JPEG test alone picks the .jpg
            // extension below.
            if (img.contains("data:image/png;base64,") || img.contains("data:image/jpeg;base64,")) {

                // Splitting on commas and taking piece 1 yields the base64 body after
                // "...;base64,"; with an empty body only one piece remains, and that index error
                // is not one of the caught exceptions.
                byte[] bytes = Base64.decode(img.split(",")[1], Base64.DEFAULT);

                // File name is a 17-digit millisecond timestamp from the pattern yyyyMMddHHmmssSSS
                // under shopSdk/image in external storage.
                String path = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                        + (img.contains("data:image/jpeg;base64,") ? ".jpg" : ".png");

                File file = new File(path);
                // Creates shopSdk/image on first use; otherwise opening the stream would throw
                // FileNotFoundException, which the catch reports as fail.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path);
                // The finally block closes the stream even when write throws, and that IOException
                // still reaches the catch below.
                try {
                    fos.write(bytes);
                    fos.flush();
                } finally {
                    fos.close();
                }

                ToastUtils.showShort("已保存到：" + path);
                CommonUtils.updateGallery(context, path);
            } else {
                // The remote image's result is reported when its copy finishes.
                saveImage(img);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "保存图片");
            function.onCallBack(success(jsonObject));
        } catch (JSONException | IOException e) {
            function.onCallBack(fail(e.getMessage()));
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestMyPermissions() {

        XXPermissions.with((Activity) context)
                // 申请多个权限
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            handlerData();
                        } else {
                            ToastUtils.showShort(context.getString(R.string.part_permission_tip));
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(context);
                        } else {
                            ToastUtils.showShort("没有权限无法保存图片呦");
                        }
                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    private void saveImage(final String imgUrl) {

        // Captured now so that a later onHandler overwriting the field cannot redirect this copy's
        // result.
        final CallBackFunction cb = function;
        // A null or empty URL fails immediately, before any dialog is shown.
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("无效的图片资源");
            cb.onCallBack(fail("无效的图片资源"));
            return;
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            public void onPreExecute() {
                mProgressDialog.setMessage("正在保存...");
                mProgressDialog.show();
            }

            @Override
            public String doInBackground(Void... params) {

                // Timestamp has second resolution, so two saves within the same second get the
                // same path; the extension is always .png whatever the source format.
                String path = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + ".png";
                // copyFile's boolean becomes either the path or null, which is how onPostExecute
                // tells success from failure.
                if (CommonUtils.copyFile(CommonUtils.getImagePath(context, imgUrl), path)) {
                    return path;
                } else {
                    return null;
                }
            }

            @Override
            public void onPostExecute(String result) {
                // onPostExecute runs on the UI thread, so the dialog is dismissed before either
                // result is sent.
                mProgressDialog.dismiss();
                if (result != null) {
                    ToastUtils.showShort("已保存到：" + result);
                    CommonUtils.updateGallery(context, result);
                    cb.onCallBack(success(new JSONObject(Collections.singletonMap("action", "保存图片"))));
                } else {
                    cb.onCallBack(fail("保存图片失败"));
                }
            }
        }.execute();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
