/*
 * Bridge handler for the page method scanQRCode. onHandler stores the page callback, reads the
 * requested code type and asks for storage and camera permissions. Once all are granted, startScan
 * launches CaptureActivity through IntentIntegrator with request code 1004. The scan outcome
 * reaches the page only when onActivityResult is given the returned intent. Permission refusals
 * answer with fail, while scan results carry their own code field: 0 with the text, or 1 with an
 * empty string.
 */
package com.valvoza.shop.webcore.jssdk.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.zxing.integration.android.IntentIntegrator;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.valvoza.shop.webcore.jssdk.utils.ToastUtils;
import com.valvoza.shop.webcore.jssdk.utils.permissions.OnPermission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.Permission;
import com.valvoza.shop.webcore.jssdk.utils.permissions.XXPermissions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeHandler extends AbstractRegisterHandler {
    /**
     * Callback of the most recent onHandler call. A new call replaces it, so only the latest
     * request gets an answer.
     */
    private CallBackFunction function;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ONE_D_CODE = 1;
    public static final int TYPE_QR_CODE = 2;
    /**
     * Written by onHandler and read by startScan, which runs later from the permission callback on
     * the same instance.
     */
    public int scanType = TYPE_ALL;

    public ScanCodeHandler(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestMyPermissions() {
        // context must be an Activity, because both the permission request and the scan launch
        // cast it. Any other Context fails with ClassCastException.
        XXPermissions.with((Activity) context)
                .permission(Permission.Group.STORAGE)
                .permission("android.permission.CAMERA")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Scanning starts only when every permission is granted. A partial grant
                        // shows a toast and answers the page with a failure.
                        if (isAll) {
                            startScan();
                        } else {
                            ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                            if (function != null) {
                                function.onCallBack(ScanCodeHandler.this.fail("permission not fully granted"));
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is true, the app's permission settings page is opened. Either
                        // way the page receives a failure reply.
                        if (quick) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(context);
                        } else {
                            ToastUtils.showShort("没有权限无法扫描呦");
                        }
                        if (function != null) {
                            function.onCallBack(ScanCodeHandler.this.fail("permission denied"));
                        }
                    }
                });
    }

    private void startScan(){
        IntentIntegrator integrator = new IntentIntegrator((Activity) context);
        integrator.setOrientationLocked(true);
        // Only the QR and one-dimensional types narrow the formats. TYPE_ALL sets no list, so the
        // integrator's default applies.
        if (scanType == TYPE_QR_CODE) {
            integrator.setDesiredBarcodeFormats("QR_CODE");
        } else if (scanType == TYPE_ONE_D_CODE) {
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);

        }
        // The returned intent arrives with this request code in the launching activity's
        // onActivityResult.
        integrator.setRequestCode(1004);
        // CaptureActivity replaces the library's default capture screen and adds the gallery
        // option.
        integrator.setCaptureActivity(CaptureActivity.class);
        integrator.initiateScan();

    }


    /**
     * Parsing always assumes RESULT_OK, so contents come straight from the intent's SCAN_RESULT
     * extra. A null intent or no stored callback sends nothing.
     */
    public void onActivityResult(@Nullable Intent data) {
        if (data != null && function != null) {
            String contents = IntentIntegrator.parseActivityResult(Activity.RESULT_OK, data).getContents();
            JSONObject json = new JSONObject();
            try {
                // Example: a read of ABC123 gives qrcode ABC123 with code 0, and an empty or
                // missing text gives qrcode "" with code 1.
                if (!TextUtils.isEmpty(contents)) {
                    json.put("qrcode", contents);
                    json.put("code", 0);
                } else {
                    json.put("qrcode", "");
                    json.put("code", 1);
                }
                function.onCallBack(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack(this.fail(e.getMessage()));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onHandler(String data, CallBackFunction function) {
        this.function = function;
        try {
            // Only a one-element array sets the type: "barCode" means 1D, and any other single
            // value means QR. An empty or longer array scans all types. Missing or invalid data
            // also scans all types, and scanning still starts.
            JSONObject scanTypeJson = new JSONObject(data);
            JSONArray jsonArray = scanTypeJson.getJSONArray("scanType");
            if (jsonArray == null || jsonArray.length() == 0 || jsonArray.length() > 1) {
                scanType = TYPE_ALL;
            } else {
                // Example: ["barCode"] gives 1, ["qrCode"] gives 2, and ["barCode","qrCode"] gives
                // 0.
                if (jsonArray.get(0).toString().equals("barCode")) {
                    scanType = TYPE_ONE_D_CODE;
                } else {
                    scanType = TYPE_QR_CODE;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            scanType = TYPE_ALL;
        }

        requestMyPermissions();

    }

    @Override
    public String getHandlerName() {
        return "scanQRCode";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
