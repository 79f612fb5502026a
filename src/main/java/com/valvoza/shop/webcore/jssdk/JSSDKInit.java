/*
 * Sets up the JavaScript SDK and routes activity results back to it. init stores the application
 * context, calls clearComponent on WebCoreHandlerComponent, registers one instance of each
 * built-in handler and then calls registerComplete with the bridge. onActivityResult picks the
 * handler that started an activity by its request code, fetched from the bridge when one is given
 * or else from the registry, and casts it to its concrete class to pass the returned intent.
 * ChooseFileManager calls it when a deferred file choice is delivered on page resume.
 */
package com.valvoza.shop.webcore.jssdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.core.utils.XWebLogUtil;
import com.valvoza.shop.webcore.jssdk.common.CloseWindowHandler;
import com.valvoza.shop.webcore.jssdk.common.GetNetworkTypeHandler;
import com.valvoza.shop.webcore.jssdk.common.GetSystemInfoHandler;
import com.valvoza.shop.webcore.jssdk.download.handler.DownloadImageHandler;
import com.valvoza.shop.webcore.jssdk.download.handler.DownloadVoiceHandler;
import com.valvoza.shop.webcore.jssdk.image.handler.ChooseFileHandler;
import com.valvoza.shop.webcore.jssdk.image.handler.ChooseImageHandler;
import com.valvoza.shop.webcore.jssdk.image.handler.PreviewImageHandler;
import com.valvoza.shop.webcore.jssdk.image.handler.SaveImageHandler;
import com.valvoza.shop.webcore.jssdk.image.handler.SaveImageV1Handler;
import com.valvoza.shop.webcore.jssdk.register.IRegisterHandler;
import com.valvoza.shop.webcore.jssdk.register.WebCoreHandlerComponent;
import com.valvoza.shop.webcore.jssdk.scan.ScanCodeHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.CleanAllVoiceHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.OnVoicePlayEndHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.OnVoiceRecordEndHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.PauseRecordHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.PauseVoiceHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.PlayVoiceHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.StartRecordHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.StopRecordHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.StopVoiceHandler;
import com.valvoza.shop.webcore.jssdk.voice.handler.UploadVoiceHandler;

public class JSSDKInit {

    public static final String TAG = JSSDKInit.class.getSimpleName();

    /**
     * Request codes that onActivityResult switches on; a result with any other code is only
     * logged.
     */
    public static final int REQUEST_CHOOSE_FILE = 1001;//选择文件
    public static final int REQUEST_CODE_PIC = 1003;
    public static final int REQUEST_CODE_SCAN_CODE = 1004;
    /**
     * Assigned in init, so it is null until init has run.
     */
    public static Context appContext;

    /**
     * When a bridge is passed, only its own map is asked, with no fallback to the registry, so a
     * name missing there gives null even if the registry holds it.
     */
    private static IRegisterHandler getHandler(WebViewJavascriptBridge webView, String methodName) {
        if (webView != null) {
            return webView.getRegisterHandler(methodName);
        }
        return WebCoreHandlerComponent.getHandlerByName(methodName);
    }

    public static void init(Context context, WebViewJavascriptBridge webView) {
        // Stores the application context, while the handlers below receive the context passed in.
        appContext = context.getApplicationContext();

        WebCoreHandlerComponent.clearComponent();
        WebCoreHandlerComponent.registerHandler(new GetSystemInfoHandler());
        WebCoreHandlerComponent.registerHandler(new GetNetworkTypeHandler());
        WebCoreHandlerComponent.registerHandler(new CloseWindowHandler(context));
        WebCoreHandlerComponent.registerHandler(new StartRecordHandler(context));
        WebCoreHandlerComponent.registerHandler(new PauseRecordHandler(context));
        WebCoreHandlerComponent.registerHandler(new StopRecordHandler(context));
        WebCoreHandlerComponent.registerHandler(new OnVoiceRecordEndHandler(context, webView));
        WebCoreHandlerComponent.registerHandler(new CleanAllVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new UploadVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new PlayVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new PauseVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new StopVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new OnVoicePlayEndHandler(context, webView));
        WebCoreHandlerComponent.registerHandler(new ChooseImageHandler(context));
        WebCoreHandlerComponent.registerHandler(new PreviewImageHandler(context));
        WebCoreHandlerComponent.registerHandler(new SaveImageHandler(context, webView));
        WebCoreHandlerComponent.registerHandler(new SaveImageV1Handler(context, webView));
        WebCoreHandlerComponent.registerHandler(new ScanCodeHandler(context));
        WebCoreHandlerComponent.registerHandler(new DownloadImageHandler(context));
        WebCoreHandlerComponent.registerHandler(new DownloadVoiceHandler(context));
        WebCoreHandlerComponent.registerHandler(new ChooseFileHandler(context));
        // Called after every built-in handler has been added, so the registry holds the full set
        // by then.
        WebCoreHandlerComponent.registerComplete(webView);
    }

    /**
     * activity 结果回调
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void onActivityResult(WebViewJavascriptBridge webView, int requestCode, @Nullable Intent data) {
        // The message is built without calling toString on a null intent.
        if (data != null) {
            XWebLogUtil.write(TAG + "-fun onActivityResult requestCode：" + requestCode + " data:" + data.toString());
        } else {
            XWebLogUtil.write(TAG + "-fun onActivityResult requestCode：" + requestCode + " data is null");
        }

        switch (requestCode) {
            case REQUEST_CHOOSE_FILE://选择文件
                IRegisterHandler iRegisterHandler = getHandler(webView, JSSDKConstant.UPLAOD_FILE);
                // The file handler is only called with a non-null intent, whereas the image and
                // scan branches below pass data even when it is null.
                if (iRegisterHandler != null && data != null) {

                    XWebLogUtil.write(TAG + "-fun onActivityResult iRegisterHandler:" + iRegisterHandler);

                    // The cast assumes whatever is registered under "uploadFile" is a
                    // ChooseFileHandler; any other type there throws ClassCastException.
                    ChooseFileHandler fileHandler = (ChooseFileHandler) iRegisterHandler;
                    fileHandler.onActivityResult(data);
                }
                break;
            case REQUEST_CODE_PIC://选择图片
                IRegisterHandler chooseImageHandler = getHandler(webView, JSSDKConstant.CHOOSE_IMAGE);
                if (chooseImageHandler != null) {

                    XWebLogUtil.write(TAG + "-fun onActivityResult chooseImageHandler:" + chooseImageHandler);

                    // Same assumption for "chooseImage": the handler found must be a
                    // ChooseImageHandler.
                    ChooseImageHandler imageHandler = (ChooseImageHandler) chooseImageHandler;
                    imageHandler.onActivityResult(data);
                }
                break;
            case REQUEST_CODE_SCAN_CODE:
                IRegisterHandler scanCodeHandler = getHandler(webView, JSSDKConstant.SCAN_QR_CODE);
                if (scanCodeHandler != null) {
                    XWebLogUtil.write(TAG + "-fun onActivityResult scanCodeHandler:" + scanCodeHandler);
                    // Same assumption for "scanQRCode": the handler found must be a
                    // ScanCodeHandler.
                    ScanCodeHandler codeHandler = (ScanCodeHandler) scanCodeHandler;
                    codeHandler.onActivityResult(data);
                }
                break;
            default:
                break;
        }
    }
}
