/*
 * Lets the page upload one document the user picks from the system file picker and answers with
 * its remote URL and local details. handle stores the callback and asks for storage permission; a
 * full grant opens the picker with request code 1001, and onPickResult must later be given the
 * picker's result Intent. That Intent's URI is resolved to a file path by UriToFileUtils, and
 * upload posts the file with the session cookies and replies once with either the file metadata or
 * an error. A partial grant or a denial only shows a toast and sends no reply.
 */
package jssdk.image.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.cookie.XECookieManager;
import com.valvoza.shop.webcore.core.utils.SPUtils;

import web.sdk.core.plugin.jssdk.config.ApiEnvironment;
import app.bridge.base.BaseHandler;
import app.bridge.http.HttpTransfer;
import app.bridge.http.ProgressCallback;
import com.valvoza.shop.webcore.jssdk.image.imageselector.utils.UriToFileUtils;
import com.valvoza.shop.webcore.jssdk.image.imageselector.utils.FileUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传操作
 */
public class UploadFileHandler extends BaseHandler {

  /**
   * Cast to Activity to launch the picker with startActivityForResult, so it must be an Activity.
   */
  public Context context;
  /**
   * Holds the callback of the latest handle call; each upload keeps the callback that was current
   * when it started, so a later call does not take over an earlier request's result.
   */
  public CallBackFunction callBack;

  // 需要支持的文件类型
  public static final String[] documentMimeTypes = {
      "application/msword",
      "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
      "application/vnd.ms-excel",
      "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
      "application/vnd.ms-powerpoint",
      "application/vnd.openxmlformats-officedocument.presentationml.presentation",
      "application/pdf"
  };

  public UploadFileHandler(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public String getHandlerName() {
    return "uploadFile";
  }

  private void requestPermission() {
    XXPermissions.with((Activity) (hostContext))
        .permission(Permission.Group.STORAGE)
        .request(new OnPermission() {
          @Override
          public void hasPermission(List<String> permissions, boolean isAllGranted) {
            if (isAllGranted) {
              openFilePicker();
            } else {
              ToastUtils.showShort("获取权限成功，部分权限未正常授予");
            }
          }

          @Override
          public void noPermission(List<String> permissions, boolean isNeverAsk) {
            if (isNeverAsk) {
              ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
              XXPermissions.gotoPermissionSettings(hostContext);
            } else {
              ToastUtils.showShort("没有权限无法选择图片");
            }
          }
        });
  }

  private void openFilePicker() {
    Intent intent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Build.VERSION.SDK_INT版本不低于19 为文档选择
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      // 设置所有文件类型都可以选择
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_MIME_TYPES, documentMimeTypes);
      // 只选一个文件
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
    } else {
      intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("application/*");
    }
    // Limits results to URIs that can be opened as a data stream.
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    ((Activity) context).startActivityForResult(intent, 1001);
  }

  /**
   * The request string is ignored; the picker settings are fixed.
   */
  @Override
  public void handle(String s, CallBackFunction callBackFunction) {
    callBack = callBackFunction;
    requestPermission();
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public void onPickResult(@NonNull Intent intent) {
    // The picker allows a single file, so only getData is read.
    if (intent == null || intent.getDataString() == null) {
      return;
    }
    Uri uri = Uri.parse(intent.getDataString());
    // A null or empty path from UriToFileUtils is turned into an error reply by upload.
    String filePath = UriToFileUtils.getPath(hostContext, uri);
    upload(filePath);
  }

  /**
   * 文件上传
   *
   * @param path 上传文件地址路径
   */
  private void upload(final String path) {
    final CallBackFunction uploadCallBack = callBack;
    // An empty path ends the request with an error.
    if (TextUtils.isEmpty(path)) {
      if (uploadCallBack != null) {
        uploadCallBack.onCallBack(buildError("文件路径获取失败"));
      }
      return;
    }
    final File uploadFile = new File(path);
    // 参数
    HashMap<String, Object> params = new HashMap<>(3);
    params.put("upload_file", uploadFile);

    //Cookie 设置
    HashMap<String, String> header = new HashMap<>(2);
    header.put("Cookie", XECookieManager.getInstance().getCookies());
    //区分sdk调用
    String webViewUrl = (String) SPUtils.getData("key_sdk_envir", "");
    // Same URL rule as the image uploads: the ApiEnvironment base URL unless "key_sdk_envir" is
    // set, in which case the host is the stored app id followed by that value.
    String uploadUrl = ApiEnvironment.getInstance().getBaseUrl() + "/common_h5/upload_file";
    if (!TextUtils.isEmpty(webViewUrl)) {
      uploadUrl = "https://" + SPUtils.getData("app_id", "")
          + SPUtils.getData("key_sdk_envir", ".h5.example") + "/common_h5/upload_file";
    }
    // Posts the file under form field upload_file with the XECookieManager cookies in the Cookie
    // header.
    HttpTransfer.getInstance().upload(true, uploadUrl, params, header, new ProgressCallback() {

      @Override
      public void onSuccess(File file, String responseBody) {
        try {
          // A server reply needs an integer "code"; 0 means "data" holds the URL, and any other
          // value sends the whole body back as the error.
          int errCode = new JSONObject(responseBody).getInt("code");
          if (errCode == 0) {
            String imageUrl = new JSONObject(responseBody).getString("data");
            JSONObject imgResult = new JSONObject();
            imgResult.put("file_url", imageUrl);
            // file_id is the local path, file_size is the byte length from File.length and
            // created_at is the last-modified time in epoch milliseconds; a 2048-byte report.pdf
            // gives file_size 2048, file_name "report.pdf" and the MIME type from FileUtils.
            imgResult.put("file_id", path);
            imgResult.put("file_size", uploadFile.length());
            imgResult.put("file_name", uploadFile.getName());
            imgResult.put("file_type", FileUtils.getMimeType(uploadFile));
            imgResult.put("created_at", uploadFile.lastModified());
            if (uploadCallBack != null) {
              uploadCallBack.onCallBack(buildResult(imgResult, "操作成功"));
            }
          } else if (uploadCallBack != null) {
            uploadCallBack.onCallBack(buildError(responseBody));
          }
        } catch (JSONException e) {
          // Malformed or incomplete JSON ends the request with the parser's message.
          if (uploadCallBack != null) {
            uploadCallBack.onCallBack(buildError(e.getMessage()));
          }
        }
      }

      @Override
      public void onFailure(String e) {
        // Transport failures are reported with the message given by HttpTransfer.
        if (uploadCallBack != null) {
          uploadCallBack.onCallBack(buildError(e));
        }
      }

      @Override
      public void onProgress(long fileTotalSize, long total, String progress) {

      }
    });

  }
}
