/*
 * Saves an image for a bridge handler and reports through SaveCallback, sending JSON text on
 * success or a message on failure. saveImage requests the STORAGE permission group, and only after
 * a full grant does handlerData run. handlerData either decodes an inline base64 PNG or JPEG data
 * URI and writes it synchronously, or extracts imagePath from a JSON request and hands it to
 * saveFile. saveFile copies the source in an AsyncTask behind a progress dialog. Each success
 * payload is the text of {"action":"保存图片"}; partial or refused permission ends in a toast without
 * calling the callback.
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

import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.jssdk.image.CommonUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageUtils {

    /**
     * success receives JSON text and fail a readable message; the handlers turn these into bridge
     * payloads.
     */
    public interface SaveCallback {
        void success(String data);

        void fail(String error);
    }

    /**
     * data is either a raw data URI or a JSON object with imagePath, and the data URI prefix test
     * runs on the raw string before any JSON parsing.
     */
    private static void handlerData(Context context, String data, SaveCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            if (data.contains("data:image/png;base64,") || data.contains("data:image/jpeg;base64,")) {
                // Piece 1 of the comma split is the base64 body following the "...;base64,"
                // prefix.
                byte[] bytes = Base64.decode(data.split(",")[1], Base64.DEFAULT);

                // Unlike the handler's own copy, this always uses .png, even for JPEG input; the
                // name is a 17-digit millisecond timestamp.
                String path = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                        + ".png";

                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path);
                try {
                    fos.write(bytes);
                    fos.flush();
                } finally {
                    fos.close();
                }

                ToastUtils.showShort("已保存到：" + path);
                CommonUtils.updateGallery(context, path);
            } else {
                try {
                    // If data is not JSON, the parse error is only printed and data itself is kept
                    // as the path; the finally block runs saveFile in either case, which then owns
                    // the callback.
                    JSONObject obj = new JSONObject(data);
                    data = obj.getString("imagePath");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    saveFile(context, data, callback);
                }
                // The copied image's result is reported when its copy finishes.
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "保存图片");
            callback.success(jsonObject.toString());
        } catch (Exception exception) {
            callback.fail(exception.getMessage());
        }

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static void requestMyPermissions(Context context, String data, SaveCallback callback) {
        XXPermissions.with((Activity) context)
                // 申请多个权限
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            handlerData(context, data, callback);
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

    /**
     * Each call builds its own ProgressDialog, shown and dismissed on the UI thread around the
     * background copy.
     */
    @SuppressLint("StaticFieldLeak")
    private static void saveFile(Context context, String imgUrl, SaveCallback callback) {
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("无效的图片资源");
            callback.fail("无效的图片资源");
            return;
        }

        new AsyncTask<Void, Void, String>() {
            private ProgressDialog mProgressDialog = new ProgressDialog(context);

            @Override
            public void onPreExecute() {
                mProgressDialog.setMessage("正在保存...");
                mProgressDialog.show();
            }

            @Override
            public String doInBackground(Void... params) {

                String path = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                        + ".png";
                // Creates shopSdk/image before copying; mkdirs simply returns false when the
                // folder already exists.
                new File(path).getParentFile().mkdirs();
                // copyFile's boolean decides between returning the target path and null, which
                // onPostExecute reads as the outcome.
                if (CommonUtils.copyFile(CommonUtils.getImagePath(context, imgUrl), path)) {
                    return path;
                } else {
                    return null;
                }
            }

            @Override
            public void onPostExecute(String result) {
                mProgressDialog.dismiss();
                if (result != null) {
                    ToastUtils.showShort("已保存到：" + result);
                    CommonUtils.updateGallery(context, result);
                    callback.success(new JSONObject(Collections.singletonMap("action", "保存图片")).toString());
                } else {
                    callback.fail("保存图片失败");
                }
            }
        }.execute();
    }

    /**
     * The permission request comes before any storage access, so the callback fires only after the
     * user grants it.
     */
    public static void saveImage(Context context, String data, SaveCallback callback) {
        requestMyPermissions(context, data, callback);
    }
}
