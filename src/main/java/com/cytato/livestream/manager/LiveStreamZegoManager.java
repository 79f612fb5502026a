/*
 * Builds and configures a Zego AVKit instance from a string app id and a Base64 sign key. The
 * instance and its ZegoAvConfig are stored in the enum singleton's public fields. Each initZegoSDK
 * call creates a fresh kit and overwrites mZegoAVKit and config.
 */
package com.cytato.livestream.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;

import com.cytato.livestream.SDKConfig;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import com.orhanobut.logger.Logger;

public enum LiveStreamZegoManager {

    LIVE_STREAM_MANAGER;

    public   ZegoAVKit mZegoAVKit = null;
    public ZegoAvConfig config;

    public ZegoAvConfig getConfig() {
        return config;
    }

    public ZegoAVKit initZegoSDK(Context context, String appId, String signKey, int businessType){
         mZegoAVKit = new ZegoAVKit();
         byte[] signkey = new byte[32];
         // A blank or non-numeric appId leaves the id at 0, and the parse failure is only logged.
         long ZEGO_DEFAULT_APPID = 0L;
         if(!TextUtils.isEmpty(appId)){
             try{
                 ZEGO_DEFAULT_APPID = Long.valueOf(appId);
             }catch (Exception e){
                 Logger.e("LiveStreamZegoManager initZegoSDK appID param Exception");
                 e.printStackTrace();
             }
         }
         if(!TextUtils.isEmpty(signKey)){
             try{
                 // If decoding fails, the preallocated 32-byte array is kept.
                 signkey = Base64.decode(signKey.getBytes(), Base64.DEFAULT);
             }catch (Exception e){
                 Logger.e("LiveStreamZegoManager initZegoSDK signKey param Exception");
                 e.printStackTrace();
             }
         }

        ZegoAVKit.setAudioDeviceMode(2);
        boolean retCode = mZegoAVKit.init(ZEGO_DEFAULT_APPID,signkey, context.getApplicationContext());
        // A failed init is only logged; the kit is still configured and returned.
        if(!retCode){
            Logger.e("LiveStreamZegoManager initZegoSDK fail ");
        }
        mZegoAVKit.setBusinessType(businessType);
        mZegoAVKit.setFrontCam(SDKConfig.isFrontCam());//前置还是后置摄像头
        mZegoAVKit.enableAECWhenHeadsetDetected(true);//防回声设置
        mZegoAVKit.enableCaptureMirror(false);//关闭镜像
        mZegoAVKit.enablePreviewMirror(false);//关闭镜像
        mZegoAVKit.setAppOrientation(Configuration.ORIENTATION_PORTRAIT);//设置摄像头方向


        // Capture always uses the preview size, while encoding uses encodeResolution only when
        // highResolution is set. For example, with a 640x360 preview and highResolution false,
        // both capture and encode run at 640x360.
        config = new ZegoAvConfig();
        config.setVideoCaptureResolution(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);
        if(SDKConfig.highResolution) {
          config.setVideoEncodeResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
        }else{
            config.setVideoEncodeResolution(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);//设置上传的推流分辨率
        }
        config.setVideoBitrate(SDKConfig.captureVideoBitrate);
        config.setVideoFPS(SDKConfig.captureFps);
        mZegoAVKit.setAVConfig(config);
        return mZegoAVKit ;
    }
}
