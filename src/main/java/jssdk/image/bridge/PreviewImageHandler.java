/*
 * Shows a set of web image URLs in a full-screen viewer. handle stores the raw JSON and the
 * callback, then requests storage permission; only a full grant reaches previewImages through
 * triggerPreview, which reads "urls" and "current", starts MoreImageShowActivity at the matching
 * position and replies with success. A partial grant or a denial only shows a toast and sends no
 * reply.
 */
package jssdk.image.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import app.bridge.base.BaseHandler;
import com.valvoza.shop.webcore.jssdk.image.CommonUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接口 PreviewImageHandler
 */
public class PreviewImageHandler extends BaseHandler {

  public String requestJson;
  public CallBackFunction callBack;

  @Override
  public String getHandlerName() {
    return "previewImage";
  }

  public PreviewImageHandler(Context context) {
    super(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void handle(String data, CallBackFunction function) {
    this.requestJson = data;
    this.callBack = function;
    checkPermissionAndPreview();
  }

  @SuppressLint("CheckResult")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void checkPermissionAndPreview() {
    XXPermissions.with((Activity) (hostContext))
        .permission(Permission.Group.STORAGE)
        .request(new OnPermission() {
          @Override
          public void hasPermission(List<String> permissions, boolean isAllGranted) {
            if (isAllGranted) {
              triggerPreview(PreviewImageHandler.this);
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
              ToastUtils.showShort("没有权限无法预览图片呦");
            }
          }
        });
  }

  /**
   * @see MoreImageShowActivity
   */
  private void previewImages() {
    if (callBack == null) {
      return;
    }
    try {
      JSONObject object = new JSONObject(requestJson);
      JSONArray imagePaths = object.getJSONArray("urls");
      List<String> uriList = new ArrayList<>();
      for (int i = 0; i < imagePaths.length(); i++) {
        uriList.add(imagePaths.getString(i));
      }
      String currentPreviewUrl = object.getString("current");
      // indexOf finds the first equal entry: with urls [a, b, c] and current "b" the viewer opens
      // at 1, and a current that is not in the list falls back to 0. "current" itself must be
      // present, since getString throws and the request ends with an error.
      if (uriList.indexOf(currentPreviewUrl) >= 0) {
        openPreviewActivity(uriList, uriList.indexOf(currentPreviewUrl));
      } else {
        openPreviewActivity(uriList, 0);
      }
      JSONObject result = new JSONObject();
      result.put("action", "预览图片");
      // Success is sent as soon as the activity is started, not when the viewer closes.
      callBack.onCallBack(buildSuccess(result));
    } catch (JSONException e) {
      callBack.onCallBack(buildError(e.getMessage()));
    }
  }

  /**
   * 预览图片资源
   *
   * @param uriList  预览资源uri地址list结构句柄
   * @param position 当前预览图位置
   */
  private void openPreviewActivity(List<String> uriList, int position) {
    // A null list becomes an empty one so the viewer still receives an images extra.
    if (uriList == null) {
      uriList = new ArrayList<>(3);
    }
    Intent intent = new Intent(hostContext, MoreImageShowActivity.class);
    // The viewer receives the URLs as one string built by CommonUtils.listToString, together with
    // the start index and a read-only flag.
    intent.putExtra("images", CommonUtils.listToString(uriList));
    intent.putExtra("current_item", position);
    intent.putExtra("onlyRead", true);
    hostContext.startActivity(intent);
  }

  private static void triggerPreview(PreviewImageHandler handler) {
    handler.previewImages();
  }
}
