/*
 * Saves an image named by the page's "imagePath" to shopSdk/image on external storage and reports
 * the result through the bridge. After a full storage grant, saveImageData writes base64 PNG and
 * JPEG data URIs inline on the calling thread; any other value goes to saveRemoteImage, which
 * fetches and copies it in an AsyncTask behind the shared progress dialog. Both paths register the
 * new file with ImageFileUtils.notifyImageSaved and reply with the same success object. A partial
 * grant or a denial only shows a toast and sends no reply.
 */
package jssdk.image.bridge;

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
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseHandler;
import web.sdk.core.plugin.jssdk.image.ImageFileUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageHandler extends BaseHandler {

  public String requestJson;
  /**
   * Built once in the constructor from the handler's context and reused by every remote save; it
   * is shown in onPreExecute and dismissed in onPostExecute.
   */
  public ProgressDialog progressDialog;
  public CallBackFunction callBack;

  public SaveImageHandler(Context context) {
    super(context);
    this.progressDialog = new ProgressDialog(context);
  }

  @Override
  public String getHandlerName() {
    return "saveImage";
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void handle(String requestJson, CallBackFunction callBack) {
    this.requestJson = requestJson;
    this.callBack = callBack;
    checkPermissionAndSave();
  }

  @SuppressLint("CheckResult")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void checkPermissionAndSave() {
    XXPermissions.with((Activity) (hostContext))
        .permission(Permission.Group.STORAGE)
        .request(new OnPermission() {
          @Override
          public void hasPermission(List<String> permissions, boolean isAllGranted) {
            if (isAllGranted) {
              triggerSave(SaveImageHandler.this);
            } else {
              ToastUtils.showShort(hostContext.getString(R.string.part_permission_tip));
            }
          }

          @Override
          public void noPermission(List<String> permissions, boolean isNeverAsk) {
            if (isNeverAsk) {
              ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
              XXPermissions.gotoPermissionSettings(hostContext);
            } else {
              ToastUtils.showShort("没有权限无法保存图片呦");
            }
          }
        });
  }

  /**
   * 保存图片
   */
  private void saveImageData() {
    if (callBack == null) {
      return;
    }
    try {
      JSONObject object = new JSONObject(requestJson);
      String resUri = object.getString("imagePath");
      // The markers are matched anywhere in the string; split(",")[1] takes the text between the
      // first and second comma, which for "data:image/png;base64,AAAA" is "AAAA".
      if (resUri.contains("data:image/png;base64,") || resUri.contains("data:image/jpeg;base64,")) {
        byte[] data = Base64.decode(resUri.split(",")[1], Base64.DEFAULT);

        // The name has millisecond resolution and its extension follows the encoded image type.
        String outPath = Environment.getExternalStorageDirectory() + "/shopSdk/image/"
            + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
            + (resUri.contains("data:image/jpeg;base64,") ? ".jpg" : ".png");
        File extAppDir = new File(outPath);
        // Creates shopSdk/image on the first save so the stream below can open the file.
        if (!extAppDir.getParentFile().exists()) {
          extAppDir.getParentFile().mkdirs();
        }
        // A file that cannot be opened raises an IOException, which the catch below turns into an
        // error reply; close runs even if the write fails.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
          fos.write(data);
          fos.flush();
        } finally {
          fos.close();
        }
        ToastUtils.showShort("已保存到：" + outPath);
        // Registers the new file with the system media library, as the remote path does.
        ImageFileUtils.notifyImageSaved(hostContext, outPath);
      } else {
        // A remote image is saved asynchronously and its result is reported when the copy finishes.
        saveRemoteImage(resUri);
        return;
      }

      JSONObject result = new JSONObject();
      result.put("action", "保存图片");
      callBack.onCallBack(buildSuccess(result));
    } catch (JSONException | IOException e) {
      // A missing "imagePath", malformed JSON and file errors all end in buildError with the
      // exception message.
      callBack.onCallBack(buildError(e.getMessage()));
    }
  }

  /**
   * 保存第三方图片资源
   *
   * @param resUri 资源地址
   */
  @SuppressLint("StaticFieldLeak")
  private void saveRemoteImage(final String resUri) {
    // Captured so the AsyncTask replies to the request that started it even if handle runs again
    // in the meantime.
    final CallBackFunction cb = callBack;
    // An empty path shows a toast and reports an error to the caller.
    if (TextUtils.isEmpty(resUri)) {
      ToastUtils.showShort("无效的图片资源");
      cb.onCallBack(buildError("无效的图片资源"));
      return;
    }
    new AsyncTask<Void, Integer, String>() {
      @Override
      protected void onPreExecute() {
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
      }

      @Override
      protected String doInBackground(Void... voids) {
        // Remote copies are named to the second and always end in .png, whatever the source
        // format.
        String localImgPath = Environment.getExternalStorageDirectory() + "/shopSdk/image/"
            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
        // Runs in doInBackground, off the main thread, so the fetch and copy do not block the UI.
        File sourceFile = ImageFileUtils.getImageSource(hostContext, resUri);
        // A failed fetch or copy returns null, which is reported as an error.
        if (ImageFileUtils.copyImage(sourceFile, localImgPath)) {
          return localImgPath;
        }
        return null;
      }

      @Override
      protected void onPostExecute(String imagePath) {
        // The dialog is dismissed before the reply on both outcomes.
        progressDialog.dismiss();
        // A null path reports an error to the bridge.
        if (imagePath != null) {
          ToastUtils.showShort("已保存到：" + imagePath);
          // 保存成功后需insert到系统Media库
          ImageFileUtils.notifyImageSaved(hostContext, imagePath);
          // Same {"action": "保存图片"} payload as the data URI path, so the page sees one success
          // shape.
          cb.onCallBack(buildSuccess(new JSONObject(Collections.singletonMap("action", "保存图片"))));
        } else {
          cb.onCallBack(buildError("保存图片失败"));
        }
      }
    }.execute();
  }

  /**
   * Static helper that the permission callback uses to reach saveImageData on the captured
   * handler.
   */
  private static void triggerSave(SaveImageHandler saveImageHandler) {
    saveImageHandler.saveImageData();
  }
}
