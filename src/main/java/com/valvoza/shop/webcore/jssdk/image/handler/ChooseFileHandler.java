/*
 * Serves the "uploadFile" bridge call by picking a local document and uploading it. onHandler
 * stores the bridge callback in a field and requests storage permission; once every permission is
 * granted, chooseFile opens a system picker with request code 1001. The host Activity must then
 * pass the returned Intent to onActivityResult, which resolves it to a file path and calls
 * uploadFile. The upload kit sends the file with the current cookies and the server's JSON reply
 * is turned into a success or fail payload on the stored callback.
 */
package com.valvoza.shop.webcore.jssdk.image.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.cookie.XECookieManager;
import com.valvoza.shop.webcore.jssdk.download.ReqProgressCallBack;
import com.valvoza.shop.webcore.jssdk.download.WebCoreDownUploadKit;
import com.valvoza.shop.webcore.jssdk.image.imageselector.utils.FileUtils;
import com.valvoza.shop.webcore.jssdk.image.imageselector.utils.UriToFileUtils;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.valvoza.shop.webcore.jssdk.utils.ServerUtils;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFileHandler extends AbstractRegisterHandler {
    /**
     * Applied only on API 19 and later through EXTRA_MIME_TYPES: legacy and OOXML Word, Excel and
     * PowerPoint, plus PDF.
     */
    private static final String[] mineTypes = new String[]{
          "application/msword",
          "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
          "application/vnd.ms-excel",
          "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
          "application/vnd.ms-powerpoint",
          "application/vnd.openxmlformats-officedocument.presentationml.presentation",
          "application/pdf"
    };
    private Context mContext;
    /**
     * Set again by each onHandler call and read later in the asynchronous upload callbacks, so a
     * second call before the first finishes replaces the callback that gets the first result.
     */
    private CallBackFunction function;

    public ChooseFileHandler(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onHandler(String data, CallBackFunction function) {
        this.function = function;
        requestMyPermissions();
    }

    @Override
    public String getHandlerName() {
        // Name under which the page's JavaScript calls this handler.
        return "uploadFile";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    private void requestMyPermissions() {
        XXPermissions.with((Activity) context)
            .permission(Permission.Group.STORAGE)
            .request(new OnPermission() {
                @Override
                public void hasPermission(List<String> permissions, boolean all) {
                    // If only some storage permissions are granted, a toast is shown, the picker
                    // is not opened and the bridge callback is never invoked.
                    if (all != true) {
                        ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                    } else {
                        chooseFile();
                    }
                }

                @Override
                public void noPermission(List<String> permissions, boolean never) {
                    // never is true when the user has denied permanently, so the app's settings
                    // screen is opened; otherwise only a toast is shown, and neither branch
                    // answers the bridge callback.
                    if (never) {
                        ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                        XXPermissions.gotoPermissionSettings(context);
                        return;
                    } else {
                        ToastUtils.showShort("没有权限无法选择图片");
                        return;
                    }
                }
            });
    }

    /**
     * 选择文件
     */
    private void chooseFile() {
        Intent intent;
        //判断系统版本，4.4之前要使用ACTION_GET_CONTENT启动文件管理器
        if (Build.VERSION.SDK_INT >= 19) {
            // The wildcard type lets EXTRA_MIME_TYPES below narrow the choice to the listed types;
            // EXTRA_ALLOW_MULTIPLE false limits it to a single document.
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_MIME_TYPES, mineTypes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");
        }
        // Restricts the picker to content that can be opened as a stream; the result is matched by
        // request code 1001 in the host Activity.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) mContext).startActivityForResult(intent, 1001);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(@Nullable Intent data) {
        // A cancelled picker yields a null Intent; this returns without calling back, so the page
        // gets no reply.
        if (data == null || data.getDataString() == null) {
            return;
        }
        // Turns the content URI into a filesystem path; an empty or null result is reported as a
        // failure by uploadFile.
        String path = UriToFileUtils.getPath(context, Uri.parse(data.getDataString()));
        uploadFile(path);
    }

    private void uploadFile(String docPath) {
        // A null or empty path stops here, without an upload, and is reported as a failure.
        if (TextUtils.isEmpty(docPath)) {
            if (function != null) {
                function.onCallBack(fail("文件路径获取失败"));
            }
            return;
        }
        File uploadFile = new File(docPath);
        HashMap<String, Object> params = new HashMap<>(3);
        // The File object is sent under the form field "upload_file".
        params.put("upload_file", uploadFile);

        HashMap<String, String> header = new HashMap<>(2);
        // The Cookie header is added only when the cookie manager returns a non-null string, so
        // the upload carries the page's session.
        if (XECookieManager.getInstance().getCookies() != null){
            header.put("Cookie", XECookieManager.getInstance().getCookies());
        }

        String uploadUrl = ServerUtils.getUploadFileUrl();
        WebCoreDownUploadKit.getInstance(mContext)
            .uploadFile(true, uploadUrl, params, header, new ReqProgressCallBack() {
                @Override
                public void onSuccess(File saveFile,String result) {
                    JSONObject json;
                    try {
                        // The reply is parsed twice; a code of 0 marks success and its "data"
                        // string is used as the file's URL.
                        if (new JSONObject(result).getInt("code") == 0) {
                            String fileUrl = new JSONObject(result).getString("data");
                            json = new JSONObject();
                            json.put("file_url",fileUrl);
                            // file_id holds the local path, not a server-side id.
                            json.put("file_id",docPath);
                            json.put("file_size",uploadFile.length());
                            json.put("file_name",uploadFile.getName());
                            json.put("file_type",FileUtils.getMimeType(uploadFile));
                            // Milliseconds since the epoch, taken from the local file's
                            // modification time.
                            json.put("created_at",uploadFile.lastModified());
                            if (function != null) {
                                function.onCallBack(success(json, "操作成功"));
                            }
                        } else {
                            if (function != null) {
                                function.onCallBack(fail(result));
                            }
                        }
                    } catch (JSONException e) {
                        if (function != null) {
                            function.onCallBack(fail(e.getMessage()));
                        }
                    }
                }

                // Progress updates are ignored, so the page gets only the final result.
                @Override
                public void onProgress(long total, long current, String fileName) {

                }

                @Override
                public void onFailure(String message) {
                    if (function != null) {
                        function.onCallBack(fail(message));
                    }
                }
            });
    }
}
