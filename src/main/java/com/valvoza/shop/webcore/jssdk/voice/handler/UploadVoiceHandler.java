/*
 * Handles the "uploadVoice" bridge call from a web page: it reads a localId file path from the
 * JSON argument, accepts it only if it resolves inside the app's shopSdk/voice recording
 * directory, and uploads that file as the "upload_file" multipart field along with the stored
 * cookies. The bridge callback is kept in a field so the asynchronous upload callbacks can report
 * back through it. A server reply with code 0 becomes a success carrying the returned audio URL,
 * and every other outcome becomes a failure result.
 */
package com.valvoza.shop.webcore.jssdk.voice.handler;

import android.content.Context;
import android.text.TextUtils;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.cookie.XECookieManager;
import com.valvoza.shop.webcore.core.utils.SPUtils;
import com.valvoza.shop.webcore.jssdk.download.ReqProgressCallBack;
import com.valvoza.shop.webcore.jssdk.download.WebCoreDownUploadKit;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.valvoza.shop.webcore.jssdk.utils.ServerUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVoiceHandler extends AbstractRegisterHandler {

    private Context mContext;
    private CallBackFunction function;

    public UploadVoiceHandler(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onHandler(String data, CallBackFunction function) {
        // Stored before any validation so the upload callbacks, which run later, reach the same
        // callback; each new call replaces it.
        this.function = function;
        try {
            JSONObject object = new JSONObject(data);
            String localId = object.optString("localId");

            if (TextUtils.isEmpty(localId)) {
                ToastUtils.showShort("未发现localId上传url");
                function.onCallBack(fail("localId is empty"));
                return;
            }
            // 只上传录音目录（StartRecordHandler 的 shopSdk/voice）下的文件
            File voiceDir = new File(mContext.getExternalFilesDir(null), "shopSdk/voice");
            // Canonical paths resolve ".." and symbolic links before the prefix test, and the
            // appended separator keeps a sibling such as "shopSdk/voice2/a.amr" from matching; for
            // example "…/shopSdk/voice/../x.amr" becomes "…/shopSdk/x.amr" and is rejected.
            if (!new File(localId).getCanonicalPath().startsWith(voiceDir.getCanonicalPath() + File.separator)) {
                function.onCallBack(fail("localId is not a recording"));
                return;
            }

            uploadVoice(localId);

        } catch (JSONException | IOException e) {
            // Covers unparseable JSON and a failing canonical-path lookup; both are reported as a
            // failure with the exception message.
            function.onCallBack(fail(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "uploadVoice";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    private void uploadVoice(String audioPath) {
        HashMap<String, Object> temp = new HashMap<>(3);
        temp.put("upload_file", new File(audioPath));
        HashMap<String, String> header = new HashMap<>(2);
        // The Cookie header is added only when the cookie manager has cookies, so the upload
        // request carries the web session's cookies.
        if (XECookieManager.getInstance().getCookies() != null) {
            header.put("Cookie", XECookieManager.getInstance().getCookies());
        }
        SPUtils.getInstance(mContext.getApplicationContext(), "XIAO_E_SDK");

        String actionUrl = ServerUtils.getUploadFileUrl();

        WebCoreDownUploadKit.getInstance(mContext)
                .uploadFile(true, actionUrl, temp, header, new ReqProgressCallBack() {
                    @Override
                    public void onProgress(long total, long current, String loading) {

                    }

                    @Override
                    public void onSuccess(File file, String response) {
                        if (function == null) {
                            return;
                        }

                        try {
                            // getInt throws when "code" is absent or not a number, which the catch
                            // below reports as a failure.
                            int code = new JSONObject(response).getInt("code");
                            if (code == 0) {
                                // On code 0 the "data" field is read as the uploaded audio's URL
                                // and returned to the page together with a completion action
                                // label.
                                String audioUrl = new JSONObject(response).getString("data");
                                JSONObject object = new JSONObject();
                                object.put("action", "上传录音完成");
                                object.put("audioUrl", audioUrl);
                                function.onCallBack(success(object));
                            } else {
                                // Non-zero codes pass the raw server reply to the page so it can
                                // see the server's own error.
                                function.onCallBack(fail(response));
                            }
                        } catch (JSONException e) {
                            function.onCallBack(fail(e.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        function.onCallBack(fail(message));
                    }
                });
    }
}
