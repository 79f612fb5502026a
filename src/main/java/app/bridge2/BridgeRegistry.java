/*
 * Builds the set of JavaScript bridge handlers and routes activity results back to the handlers
 * that started a picker. registerHandlers stores the application context, empties HandlerRegistry,
 * registers a new instance of each listed handler, and only then gives the bridge to
 * HandlerRegistry. onActivityResult looks handlers up by name in that same registry, so it finds
 * nothing until registration has run.
 */
package app.bridge2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.bridge.base.BridgeHandler;
import app.bridge.base.HandlerRegistry;
import app.bridge.extra.EighthExtraHandler;
import app.bridge.extra.FifthExtraHandler;
import app.bridge.extra.FirstExtraHandler;
import app.bridge.extra.FourthExtraHandler;
import app.bridge.extra.NinthExtraHandler;
import app.bridge.extra.SecondExtraHandler;
import app.bridge.extra.SeventhExtraHandler;
import app.bridge.extra.SixthExtraHandler;
import app.bridge.extra.TenthExtraHandler;
import app.bridge.extra.ThirdExtraHandler;
import app.bridge.handlers.CloseWindowHandler;
import app.bridge.handlers.GetNetworkTypeHandler;
import app.bridge.handlers.GetSystemInfoHandler;
import app.bridge.handlers.ScanQRCodeHandler;
import app.bridge.http.handlers.FirstHttpHandler;
import app.bridge.http.handlers.SecondHttpHandler;
import jssdk.image.bridge.ChooseImageHandler;
import jssdk.image.bridge.PreviewImageHandler;
import jssdk.image.bridge.SaveImageHandler;
import jssdk.image.bridge.UploadFileHandler;

public class BridgeRegistry {

    /**
     * Set by registerHandlers to the application context, and null until that first call.
     */
    public static Context appContext;

    /**
     * 将页面返回的结果分发给对应的 handler
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void onActivityResult(int requestCode, @Nullable Intent data) {
        // 相册pick结果
        if (requestCode == 1003) {
            // Request code 1003 goes to the handler registered as "chooseImage", and the cast
            // relies on that name mapping to the ChooseImageHandler registered below. data may be
            // null here, for example after a cancelled pick, and is passed on unchanged.
            BridgeHandler handler = HandlerRegistry.get("chooseImage");
            if (handler != null) {
                ((ChooseImageHandler) handler).onPickResult(data);
            }
        }

        // 文件选择的结果
        if (requestCode == 1001) {
            BridgeHandler handler = HandlerRegistry.get("uploadFile");
            // For request code 1001 a null data is dropped, so this path never calls onPickResult
            // with null.
            if (handler != null && data != null) {
                ((UploadFileHandler) handler).onPickResult(data);
            }
        }
    }

    /**
     * 注册细粒度的业务 handler 到注册中心
     *
     * @param applicationContext 该参数用于 handler 的实现的上下文
     * @param bridge             该参数用于涉及到 js 调用，起到设置和获取响应的 job
     */
    public static void registerHandlers(Context applicationContext, WebViewJavascriptBridge bridge) {
        // Stores the application context rather than the caller's, which may be an Activity.
        appContext = applicationContext.getApplicationContext();

        // Clearing first means handlers from an earlier call, bound to an earlier context or
        // bridge, are dropped instead of kept alongside the new ones.
        HandlerRegistry.clear();

        // Handlers receive the caller's context, not appContext; CloseWindowHandler and
        // ScanQRCodeHandler need it to be an Activity to finish the window or request permissions.
        outerHandlerExamples(applicationContext, bridge);

        // The bridge is attached only after the registry has been refilled.
        HandlerRegistry.setBridge(bridge);
    }

    private static void outerHandlerExamples(Context context, WebViewJavascriptBridge bridge) {
        // 获取系统信息
        HandlerRegistry.register(new GetSystemInfoHandler());

        // 获取网络类型
        HandlerRegistry.register(new GetNetworkTypeHandler());

        // 关闭当前窗口
        HandlerRegistry.register(new CloseWindowHandler(context));

        HandlerRegistry.register(new FirstExtraHandler(context));
        HandlerRegistry.register(new SecondExtraHandler(context));
        HandlerRegistry.register(new ThirdExtraHandler(context));

        // FourthExtraHandler and TenthExtraHandler are the only extra handlers that also receive
        // the bridge.
        HandlerRegistry.register(new FourthExtraHandler(context, bridge));

        HandlerRegistry.register(new FifthExtraHandler(context));

        HandlerRegistry.register(new SixthExtraHandler(context));

        HandlerRegistry.register(new SeventhExtraHandler(context));

        HandlerRegistry.register(new EighthExtraHandler(context));

        HandlerRegistry.register(new NinthExtraHandler(context));

        HandlerRegistry.register(new TenthExtraHandler(context, bridge));

        // image
        HandlerRegistry.register(new ChooseImageHandler(context));
        // ChooseImageHandler and UploadFileHandler registered here are the instances that
        // onActivityResult later casts and hands picker results to.
        HandlerRegistry.register(new PreviewImageHandler(context));
        HandlerRegistry.register(new SaveImageHandler(context));

        // scan
        HandlerRegistry.register(new ScanQRCodeHandler(context));

        // http
        HandlerRegistry.register(new FirstHttpHandler());
        HandlerRegistry.register(new SecondHttpHandler());

        // 上传文件
        HandlerRegistry.register(new UploadFileHandler(context));
    }

}
