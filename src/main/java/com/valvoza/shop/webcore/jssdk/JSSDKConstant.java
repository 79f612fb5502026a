/*
 * Names of JavaScript SDK methods, used as keys for handlers. JSSDKInit looks up the choose-file,
 * choose-image and scan handlers by UPLAOD_FILE, CHOOSE_IMAGE and SCAN_QR_CODE.
 */
package com.valvoza.shop.webcore.jssdk;

public class JSSDKConstant {
    public final static String SAVE_IMAGE = "saveImage";
    /**
     * Lookups go by the string value, which differs from the constant's name here ("saveImgV1").
     */
    public final static String SAVE_IAMGE_V1 = "saveImgV1";
    public final static String CHOOSE_IMAGE = "chooseImage";
    public final static String UPLAOD_FILE = "uploadFile";
    public final static String GET_NETWORK_TYPE = "getNetworkType";
    public final static String GET_SYSTEM_INFO = "getSystemInfo";
    public final static String CLOSE_WINDOW = "closeWindow";
    public final static String START_RECORD = "startRecord";
    public final static String STOP_RECORD = "stopRecord";
    public final static String PAUSE_RECORD = "pauseRecord";
    public final static String ON_VOICE_RECORD_END = "onVoiceRecordEnd";
    public final static String CLEAN_ALL_VOICE = "cleanAllVoice";
    /**
     * The value is "uploadVoice", not a record-named string, so a handler for it must be
     * registered under that value.
     */
    public final static String UPLOAD_RECORD = "uploadVoice";
    public final static String PLAY_VOICE = "playVoice";
    public final static String PAUSE_VOICE = "pauseVoice";
    public final static String STOP_VOICE = "stopVoice";
    public final static String ON_VOICE_PLAY_END = "onVoicePlayEnd";
    public final static String PREVIEW_IMAGE = "previewImage";

    public final static String SCAN_QR_CODE = "scanQRCode";
}
