/*
 * Lets a web page pick up to a requested number of images, then compresses and uploads each one
 * and answers with all resulting URLs. handle stores the bridge callback, reads "count" (9 when it
 * is missing or unparseable), asks for storage permission and opens the selector with request code
 * 1003; onPickResult must then be given the selector's result Intent. Each chosen path goes
 * through Luban compression and then uploadImage, and the uploads run independently of each other.
 * The static selectedPaths and the per-instance uploadedUrls together decide when the batch is
 * complete, and callBack points at the most recent handle call.
 */
package jssdk.image.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.cookie.XECookieManager;
import com.valvoza.shop.webcore.core.utils.SPUtils;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageConfig;
import com.valvoza.shop.webcore.jssdk.image.imageselector.GlideLoader;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelector;

import web.sdk.core.plugin.jssdk.config.ApiEnvironment;
import app.bridge.base.BaseHandler;
import app.bridge.http.HttpTransfer;
import app.bridge.http.ProgressCallback;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接口 ChooseImageHandler
 */
public class ChooseImageHandler extends BaseHandler {

  /**
   * Used for Luban compression and the preference store; the selector and permission calls use
   * hostContext instead.
   */
  public Context context;
  /**
   * Collects URLs from the parallel uploads of one pick and is cleared when a new pick arrives
   * and after the last one arrives.
   */
  public List<String> uploadedUrls = new ArrayList<>();
  /**
   * Static, so shared by every instance: it is cleared before the selector opens and refilled from
   * the pick result, and its size is the number of uploads the batch waits for.
   */
  public static List<String> selectedPaths = new ArrayList<>();
  /**
   * Replaced on each handle call; compression and upload results, including late ones from an
   * earlier pick, go to whichever callback is stored when they arrive.
   */
  public CallBackFunction callBack;

  @Override
  public String getHandlerName() {
    return "chooseImage";
  }

  public ChooseImageHandler(Context context) {
    super(context);
    this.context = context;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void handle(String data, CallBackFunction function) {
    this.callBack = function;
    int count = 9;
    // A missing or non-integer "count" throws JSONException and leaves the default of 9; no error
    // is sent to the page for it.
    try {
      count = new JSONObject(data).getInt("count");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    checkPermissionAndChoose(count);
  }

  @SuppressLint("CheckResult")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void checkPermissionAndChoose(final int count) {
    XXPermissions.with((Activity) (hostContext))
        .permission(Permission.Group.STORAGE)
        .request(new OnPermission() {
          @Override
          public void hasPermission(List<String> permissions, boolean isAllGranted) {
            // Only a full grant opens the selector; a partial grant or a denial ends the request
            // with an error so the page gets a reply.
            if (isAllGranted) {
              openImageSelector(count);
            } else {
              ToastUtils.showShort("获取权限成功，部分权限未正常授予");
              callBack.onCallBack(buildError("storage permission not fully granted"));
            }
          }

          @Override
          public void noPermission(List<String> permissions, boolean isNeverAsk) {
            if (isNeverAsk) {
              ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
              XXPermissions.gotoPermissionSettings(hostContext);
            } else {
              ToastUtils.showShort("没有权限无法选择图片呦");
            }
            callBack.onCallBack(buildError("storage permission denied"));
          }
        });
  }

  private void openImageSelector(int count) {
    // Cleared before being handed to the builder as pathList, so nothing from an earlier pick is
    // passed to the selector.
    if (selectedPaths.size() > 0) {
      selectedPaths.clear();
    }
    ImageConfig config = new ImageConfig.Builder(new GlideLoader())
        .steepToolBarColor(hostContext.getResources().getColor(R.color.transparent))
        .titleBgColor(hostContext.getResources().getColor(R.color.white))
        // 标题色
        .titleSubmitTextColor(hostContext.getResources().getColor(R.color.title_color))
        // 标题颜色
        .titleTextColor(hostContext.getResources().getColor(R.color.title_color))
        .mutiSelectMaxSize(count)
        .pathList(selectedPaths)
        // 相机拍照的保存位置
        .filePath("/shopSdk/camera")
        .showCamera()
        .requestCode(1003)
        .build();
    // 打开图片选择器
    ImageSelector.open((Activity) hostContext, config);
  }

  public void onPickResult(@NonNull Intent data) {
    if (data == null) {
      return;
    }
    ArrayList<String> finishedImagePath = data.getStringArrayListExtra("select_result");
    // A null or empty selection returns without any callback, so the page gets no reply for an
    // empty pick.
    if (!(finishedImagePath == null || finishedImagePath.isEmpty())) {
      selectedPaths.clear();
      selectedPaths.addAll(finishedImagePath);
      // Resets the collected URLs so the completion count starts from zero for this batch; with 3
      // paths, the reply is sent when the third URL arrives.
      uploadedUrls.clear();
      ToastUtils.showShort("已选择的图片路径：\n" + selectedPaths.toString());
      // One compression and one upload per path, all started together, so their results can come
      // back in any order.
      for (String clipPath : selectedPaths) {
        compressImage(clipPath);
      }
    }
  }

  /**
   * 压缩图片
   *
   * @param clipPath 压缩图片地址
   */
  private void compressImage(String clipPath) {
    Luban.with(context).load(new File(clipPath)).filter(new CompressionPredicate() {
      @Override
      public boolean apply(String path) {
        // Returning false for empty paths and for names ending in ".gif" in any letter case keeps
        // them out of compression.
        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
      }
    }).setCompressListener(new OnCompressListener() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(File file) {
        if (file != null) {
          uploadImage(file.getPath());
        }
      }

      @Override
      public void onError(Throwable e) {
        // A compression failure reports an error for that image only; the other images of the
        // batch keep going.
        if (callBack != null) {
          callBack.onCallBack(buildError(e.getMessage()));
        }
      }
    }).launch();
  }

  private void uploadImage(final String path) {
    // The path comes from file.getPath of the compressed file; an empty one sends nothing.
    if (path.isEmpty()) {
      return;
    }
    //参数
    HashMap<String, Object> params = new HashMap<>(3);
    params.put("upload_file", new File(path));
    //Cookie 设置
    HashMap<String, String> header = new HashMap<>(2);
    header.put("Cookie", XECookieManager.getInstance().getCookies());
    // Runs with the application context and this store name before the static SPUtils.getData
    // reads below.
    SPUtils.getInstance(context.getApplicationContext(), "XIAO_E_SDK");
    //区分sdk调用
    String webViewUrl = (String) SPUtils.getData("key_sdk_envir", "");
    String uploadUrl = ApiEnvironment.getInstance().getBaseUrl() + "/common_h5/upload_file";
    if (!TextUtils.isEmpty(webViewUrl)) {

      uploadUrl = "https://" + SPUtils.getData("app_id", "")
          + SPUtils.getData("key_sdk_envir", ".h5.example") + "/common_h5/upload_file";
    }
    // Posts the file as form field upload_file with the XECookieManager cookies in the Cookie
    // header.
    HttpTransfer.getInstance().upload(true, uploadUrl, params, header, new ProgressCallback() {

      @Override
      public void onSuccess(File file, String responseBody) {
        if (callBack == null) {
          return;
        }
        try {
          // A success response needs an integer "code" of 0 and a string "data" holding the image
          // URL; a missing field or a non-JSON body becomes an error reply.
          int errCode = new JSONObject(responseBody).getInt("code");
          if (errCode == 0) {
            String imageUrl = new JSONObject(responseBody).getString("data");
            uploadedUrls.add(imageUrl);
            // The batch completes when the URL count equals the number of selected paths; URLs are
            // listed in arrival order, not selection order, e.g.
            // {"code":0,"imgUrl":["u2","u1","u3"]}.
            if (uploadedUrls.size() == selectedPaths.size()) {
              JSONObject resultData = new JSONObject();
              JSONArray list = new JSONArray();
              for (int j = 0; j < uploadedUrls.size(); j++) {
                list.put(uploadedUrls.get(j));
              }
              resultData.put("code", 0);
              resultData.put("imgUrl", list);
              callBack.onCallBack(resultData.toString());
              // Both lists are emptied after the reply so the next pick starts from zero.
              uploadedUrls.clear();
              selectedPaths.clear();
            }
          } else {
            // A failed image is reported right away; uploadedUrls is cleared at the next pick.
            callBack.onCallBack(buildError(responseBody));
          }
        } catch (JSONException e) {
          callBack.onCallBack(buildError(e.getMessage()));
        }
      }

      @Override
      public void onFailure(String e) {
        // Network failures are reported per image, in the same way as server errors.
        callBack.onCallBack(buildError(e));
      }

      @Override
      public void onProgress(long fileTotalSize, long total, String progress) {

      }
    });
  }
}
