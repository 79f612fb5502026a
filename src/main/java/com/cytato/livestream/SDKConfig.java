/*
 * Holds process-wide live streaming settings in public static fields: the selected engine type,
 * preview and push resolution, frame rates, bitrates and camera side. Nested holders keep the
 * Zego, Agora and RTC options. Each getter returns the current static value and each setter
 * overwrites it, so a write through either the setter or the public field is seen by every later
 * reader. No value is checked or clamped.
 */
package com.cytato.livestream;

import android.os.Environment;

import java.io.File;

public class SDKConfig {

    /**
     * Defaults to RTC until setCurrentSdkType or a direct field write changes it.
     */
    public static SDKType CURRENT_SDK_TYPE = SDKType.RTC;

    /**
     * Holds {width, height}. The getter returns this same array and the setter stores the caller's
     * array reference, so changing an element afterwards also changes the configuration.
     */
    public static int[] previewResolution = {320, 240};//预览分辨率 默认320x240
    /**
     * Has no accessor and is not tied to previewResolution: both start at 320x240, but each must
     * be changed on its own.
     */
    public static int[] encodeResolution = {320, 240};//推流分辨率 默认320x240

    //预览帧率
    public static int preViewFrameRate = 15;
    //推流帧率
    public static int captureFps = 15;
    //预览码率
    public static int preViewVideoBitrate = 600000;
    //推流码率
    public static int captureVideoBitrate = 600000;

    /**
     * Nothing here derives this flag from previewResolution, so setting a resolution above 720p
     * leaves it false unless it is written too.
     */
    public static boolean highResolution = false;//预览分辨率是否大于720p  默认否
    /**
     * Independent of RTCSDKConfig.cameraPosition, whose default of 1 means back camera while this
     * flag defaults to front; changing one does not update the other.
     */
    public static boolean frontCam = true;


    public static SDKType getCurrentSdkType() {
        return CURRENT_SDK_TYPE;
    }


    public static int getPreViewFrameRate() {
        return preViewFrameRate;
    }

    public static int getPreViewVideoBitrate() {
        return preViewVideoBitrate;
    }


    public static int[] getPreviewResolution() {
        return previewResolution;
    }


    public static boolean isFrontCam() {
        return frontCam;
    }

    public static void setCurrentSdkType(SDKType currentSdkType) {
        CURRENT_SDK_TYPE = currentSdkType;
    }


    public static void setFrontCam(boolean frontCam) {
        SDKConfig.frontCam = frontCam;
    }


    public static void setPreViewFrameRate(int preViewFrameRate) {
        SDKConfig.preViewFrameRate = preViewFrameRate;
    }

    public static void setPreViewVideoBitrate(int preViewVideoBitrate) {
        SDKConfig.preViewVideoBitrate = preViewVideoBitrate;
    }

    public static void setPreviewResolution(int[] previewResolution) {
        SDKConfig.previewResolution = previewResolution;
    }

    //////////ZegoConfig//////
    public static class ZegoSDKConfig {

        public static String appID = "YOUR_ZEGO_APP_ID";
        public static int businessType = 2;
        public static String signKey = "YOUR_ZEGO_SIGN_KEY";



        public static String getAppID() {
            return appID;
        }

        public static int getBusinessType() {
            return businessType;
        }

        public static String getSignKey() {
            return signKey;
        }


        public static void setAppID(String appID) {
            ZegoSDKConfig.appID = appID;
        }

        public static void setBusinessType(int businessType) {
            ZegoSDKConfig.businessType = businessType;
        }

        public static void setSignKey(String signKey) {
            ZegoSDKConfig.signKey = signKey;
        }



    }

    //////////AgoraConfig/////
    public static class AgoraSDKConfig {

        public static String appID = "YOUR_AGORA_APP_ID";


        public static void setAppID(String appID) {
            AgoraSDKConfig.appID = appID;
        }


        public static String getAppID() {
            return appID;
        }
    }


    //////////RTCConfig///////

    public static class RTCSDKConfig {

        public static String configId;// RTC获取的rtpServers的configId
        public static String appID = "YOUR_RTC_APP_ID";
        public static String userId;//RTC native生成的userId
        public static String userName = "Android";
        public static int cameraPosition = 1;//0 前置， 1 后置
        /**
         * Built once when RTCSDKConfig is first initialized; for example, an external storage root
         * of /storage/emulated/0 gives /storage/emulated/0/livestream/rtc. It stays fixed
         * afterwards unless setLogPath replaces it.
         */
        public static String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()+
                File.separatorChar+"livestream"+File.separatorChar+"rtc";



        public static String getAppID() {
            return appID;
        }

        public static int getCameraPosition() {
            return cameraPosition;
        }

        public static String getLogPath() {
            return logPath;
        }


        public static void setAppID(String appID) {
            RTCSDKConfig.appID = appID;
        }

        public static void setCameraPosition(int cameraPosition) {
            RTCSDKConfig.cameraPosition = cameraPosition;
        }

        public static void setLogPath(String logPath) {
            RTCSDKConfig.logPath = logPath;
        }
    }


}
