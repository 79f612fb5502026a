/*
 * Handles the "scanQRCode" bridge call by requesting the storage permission group plus the camera
 * through XXPermissions, then calling startScanner once every permission is granted. The callback
 * given to handle is kept in a field, because the permission result arrives later and must answer
 * it. A denial or a partial grant shows a toast and replies with an error string built by
 * buildError.
 */
package app.bridge.handlers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import androidx.annotation.RequiresApi;

import app.bridge.base.BaseHandler;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;

import java.util.List;

public class ScanQRCodeHandler extends BaseHandler {

    /**
     * Holds the callback of the latest handle call; each call replaces it, and the permission
     * listener answers whichever one is stored when its result arrives.
     */
    public CallBackFunction callback;

    public ScanQRCodeHandler(Context hostContext) {
        super(hostContext);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void handle(String data, CallBackFunction callback) {
        this.callback = callback;
        requestCameraPermission();
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        // Precondition: hostContext must be an Activity, otherwise this cast throws
        // ClassCastException before any permission is requested.
        XXPermissions.with((Activity) hostContext)
                .permission(Permission.Group.STORAGE)
                .permission(
                        Manifest.permission.CAMERA
                )
                .request(new OnPermission() {
                    @Override
                    public void noPermission(List<String> unauthorizedList, boolean doNotAskAgain) {
                        // doNotAskAgain means the system prompt will no longer appear, so the user
                        // is sent to the app's permission settings; in both branches the page
                        // receives "permission denied".
                        if (doNotAskAgain) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                            XXPermissions.gotoPermissionSettings(hostContext);
                        } else {
                            ToastUtils.showShort("没有权限无法扫描呦");
                        }
                        callback.onCallBack(buildError("permission denied"));
                    }

                    @Override
                    public void hasPermission(List<String> grantedList, boolean allGranted) {
                        // allGranted is false when only some requested permissions were granted,
                        // for example storage without camera, and the page then gets an error
                        // instead of a scan.
                        if (allGranted) {
                            startScanner();
                        } else {
                            ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                            callback.onCallBack(buildError("permission not fully granted"));
                        }
                    }
                });
    }

    private void startScanner() {
        // 空实现
    }

    @Override
    public String getHandlerName() {
        return "scanQRCode";
    }
}
