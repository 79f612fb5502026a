/*
 * Wraps a native audio and video streaming engine for Android apps. Static and instance methods
 * check their arguments, log through the native logger and forward to ZegoAVKitJNI. The class also
 * implements the JNI callback interface and relays engine events to listener fields that the app
 * sets. Most events are posted to the main thread through mUIHandler. The calls that return data
 * (aux audio, external render buffers, audio pre-processing) and media side info run on the
 * calling thread instead. The object remembers app ID, signature, context, log settings, business
 * type, test-environment flag and AV config so that setLiveMode can tear the engine down and
 * rebuild it, and publish-target replies are matched to their callbacks by sequence number.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.Log;

import com.zego.zegoavkit2.callback.IZegoAudioPrepCallback2;
import com.zego.zegoavkit2.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback2;
import com.zego.zegoavkit2.callback.ZegoDeviceEventCallback;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.callback.ZegoMediaSideCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoAudioFrame;
import com.zego.zegoavkit2.entity.ZegoAudioRecordConfig;
import com.zego.zegoavkit2.entity.ZegoExtPrepSet;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.utils.ZegoLogUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * API for zego av functionality
 */
public class ZegoAVKit implements ZegoLiveCallback_jni {

    /**
     * Stored in mLiveMode; switching between this and LIVE_MODE_SCREEN_CAPTURE makes setLiveMode
     * uninitialise and rebuild the native engine.
     */
    public static final int LIVE_MODE_CAMERA = 1;

    public static final int LIVE_MODE_SCREEN_CAPTURE = 2;

    /**
     * Assigned by setSDKContext just before the native library is loaded; it supplies both the
     * application object and the library path used for that load.
     */
    public static SDKContext mSDKContext;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    public static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;

    public static final int LOG_LEVEL_GRIEVOUS = 0;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARNING = 2;
    public static final int LOG_LEVEL_GENERIC = 3;
    public static final int LOG_LEVEL_DEBUG = 4;

    /**
     * Read once per event into a final local, so the null check and the later call always see the
     * same listener even if a setter or unInit changes the field in between.
     */
    public ZegoLiveCallback mZegoLiveCallback = null;
    public ZegoExternalRenderCallback mZegoExternalRenderCallback = null;
    /**
     * Only receives audio record data when mZegoAudioRecordCallback2 is null; see
     * onAudioRecordCallback.
     */
    @Deprecated
    public ZegoAudioRecordCallback mZegoAudioRecordCallback = null;
    /**
     * Preferred audio record listener; when set, it also receives the type argument that the
     * deprecated interface lacks.
     */
    public ZegoAudioRecordCallback2 mZegoAudioRecordCallback2 = null;
    public ZegoLiveEventCallback mZegoLiveEventCallback = null;
    public ZegoDeviceEventCallback mZegoDeviceEventCallback = null;
    /**
     * Declared volatile so that a listener set on one thread is visible to the native callback
     * thread that reads it.
     */
    public volatile ZegoAVEngineCallback mZegoAVEngineCallback = null;
    public android.content.Context mContext = null;

    /**
     * Set only through setZegoMediaSideCallback, which also switches native side-info delivery on
     * or off depending on whether this is null.
     */
    public volatile ZegoMediaSideCallback mZegoMediaSideCallback = null;
    /**
     * Called synchronously from onAudioPrep2; its returned frame goes straight back to the native
     * caller.
     */
    public volatile IZegoAudioPrepCallback2 mZegoAudioPrepCallback2 = null;

    /**
     * Native bridge obtained in the constructor; some calls go through this instance and others
     * through ZegoAVKitJNI's static methods.
     */
    public ZegoAVKitJNI mZegoAVKitJNI;
    /**
     * Bound to the main looper, so every posted listener call runs on the UI thread in the order
     * it was posted.
     */
    public android.os.Handler mUIHandler;
    /**
     * Maps the sequence number returned by the native add or delete publish-target call to the
     * callback waiting for its result. Every read and write synchronizes on the map itself.
     */
    public Map<Integer, IZegoUpdatePublishTargetCallback> mMapUpdatePublishTargetCallback = null;

    public int mLiveMode = LIVE_MODE_CAMERA;

    /**
     * Kept after init so that reInitAvKit can call initAVKit again after a mode switch; unInit
     * resets it to 0.
     */
    public long mAppID = 0;
    /**
     * Stored with mAppID for the same replay in reInitAvKit.
     */
    public byte[] mAppSign = null;
    public String mLogDir = null;
    /**
     * Defaults to 5 * 1024 * 1024 = 5,242,880 bytes. createLog overwrites it only after the
     * directories exist, and init and reInitAvKit pass it back in.
     */
    public int mLogSize = 5 * 1024 * 1024;
    /**
     * Replaced only when a non-empty sub folder is given, so a later call with null keeps logging
     * into the earlier sub folder.
     */
    public String mLogSubFolder = null;

    /**
     * Last config accepted by setAVConfig. reInitAvKit reapplies it, and setLiveMode uses its
     * encode size to size the screen-capture factory.
     */
    public ZegoAvConfig mZegoAvConfig = null;

    // 支持屏幕录制,
    // 一直被占用, 直到setLiveMode到camera再释放mZegoScreenCaptureFactory, 或者unInit的时候释放.
    public Object mZegoScreenCaptureFactory = null;

    /**
     * Set by setTestEnv; with mBusinessType it is replayed by reInitAvKit before the native init
     * runs again.
     */
    public boolean mUseTestEnv = false;
    public int mBusinessType = 0;

    public int mCamType = -1;

    public static void setAudioDeviceMode(int mode) {
        ZegoAVKitJNI.setAudioDeviceMode(mode);
    }

    public static void setConfig(String configStr) {
        ZegoAVKitJNI.setConfig(configStr);
    }

    /**
     * Supplied by the host app to setSDKContext, where both methods are called at once to pass the
     * application and the library path to ensureSoLoaded.
     */
    public interface SDKContext {
        android.app.Application getAppContext();

        String getSoFullPath();
    }

    public static void enableAudioPrep2(boolean bEnable, ZegoExtPrepSet extPrepSet) {
        ZegoAVKitJNI.enableAudioPrep2(bEnable, extPrepSet);
    }

    // 获取ZegoAvKit支持的最大play通道数
    public static int getMaxPlayChannelCount() {
        return ZegoAVKitJNI.getMaxPlayChannelCount();
    }

    /**
     * streamIndex selects a play channel; the native result code is returned unchanged.
     */
    public int activateAudioPlayStream(int streamIndex, boolean active) {
        return mZegoAVKitJNI.activateAudioPlayStream(streamIndex, active);
    }

    public int activateVideoPlayStream(int streamIndex, boolean active) {
        return mZegoAVKitJNI.activateVideoPlayStream(streamIndex, active);
    }

    /**
     * 启用/禁用 流量控制的某些特性
     *
     * @param property 指定流量控制特性
     * @param enable   开启或者关闭该属性的流量控制
     */
    public void enableTrafficControl(int property, boolean enable) {

        // Goes through the static bridge, so it does not depend on the mZegoAVKitJNI instance.
        ZegoAVKitJNI.enableTrafficControl(property, enable);
    }

    /**
     * 设置流量控制的最低视频码率
     *
     * @param property        指定流量控制特性
     * @param minVideoBitrate 最低视频码率
     */
    public void setMinVideoBitrateForTrafficControl(int property, int minVideoBitrate) {

        ZegoAVKitJNI.setMinVideoBitrateForTrafficControl(property, minVideoBitrate);
    }

    /**
     * 启用特定码率控制方案
     *
     * @param bEnable  开启或者关闭码率控制方案
     */
    public boolean enableRateControl(boolean bEnable) {

        // The native boolean result is returned as is.
        return mZegoAVKitJNI.enableRateControl(bEnable);
    }

    public static void enableCheckPoc(boolean bEnable) {
        ZegoAVKitJNI.enableCheckPoc(bEnable);
    }

    // 新的日志目录和大小生效前需先建好目录, 失败则返回false
    private boolean createLog(Context context, String logDir, int logSize, String subFolder) {
        // A null or empty logDir falls back to ZegoLogUtil's default path for the context instead
        // of failing.
        if (!TextUtils.isEmpty(logDir)) {
            File dir = new File(logDir);
            // Fails only when the directory is absent and mkdirs cannot create it. On that early
            // return, mLogDir, mLogSize and mLogSubFolder keep their previous values.
            if (!dir.exists() && (!dir.mkdirs() || !dir.exists())) {
                return false;
            }
            // Stored as the File's string form so the same path can be handed back in by init and
            // reInitAvKit.
            mLogDir = dir.toString();
        } else {
            mLogDir = ZegoLogUtil.getLogPath(context);
        }

        // The sub folder is resolved under the log directory chosen above, as
        // <logDir>/<subFolder>, and is created the same way.
        if (!TextUtils.isEmpty(subFolder)) {
            File subDir = new File(mLogDir, subFolder);
            if (!subDir.exists() && (!subDir.mkdirs() || !subDir.exists())) {
                return false;
            }
            mLogSubFolder = subFolder;
        }

        // The size is recorded only once both directories exist. The native call then receives
        // directory, size and sub folder together, and its boolean becomes the method's result.
        mLogSize = logSize;
        return mZegoAVKitJNI.setLogLevel(mLogDir, mLogSize, mLogSubFolder, context);
    }

    /**
     * Shared entry for init, setLogDirAndSize, setLogLevel and reInitAvKit. A null context is
     * rejected before any directory work, so no fields change in that case.
     */
    private boolean setLogInfoInner(Context context, String logDir, int logSize, String subFolder) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogInfoInner], context:" + context + ", logDir:" + logDir + ", logSize: " + logSize + ", subFolder: " + subFolder);

        if (context == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogInfoInner] invalid params, context is null");
            return false;
        }

        return createLog(context, logDir, logSize, subFolder);
    }

    /**
     * Replays the remembered settings in this order: business type, test environment, log setup,
     * native init, AV config, then AEC. The config follows initAVKit because setLiveMode calls
     * unInitAVKit before calling this.
     */
    private void reInitAvKit(boolean isCameraMode) {
        setBusinessType(mBusinessType);
        setTestEnv(mUseTestEnv);
        setLogInfoInner(mContext,  mLogDir, mLogSize, mLogSubFolder);

        // Uses the same int cast of the stored app ID as init.
        mZegoAVKitJNI.initAVKit((int) mAppID, mAppSign, mContext);
        if (mZegoAvConfig != null) {
            setAVConfig(mZegoAvConfig);
        }
        // isCameraMode is true when called from the camera branch of setLiveMode and false from
        // the screen-capture branch.
        ZegoAVKitJNI.enableAEC(isCameraMode);
    }

    public static boolean requireHardwareDecoder(boolean bRequireHardwareDecoder) {
        return ZegoAVKitJNI.requireHardwareDecoder(bRequireHardwareDecoder);
    }

    public static boolean requireHardwareEncoder(boolean bRequireHardwareEncoder) {
        return ZegoAVKitJNI.requireHardwareEncoder(bRequireHardwareEncoder);
    }

    @android.annotation.TargetApi(android.os.Build.VERSION_CODES.M)
    public static boolean setAudioDevice(int nDeviceType, java.lang.String strDeviceID) {
        // Only device types 0 and 1 reach native code. Any other value, for example 2, logs a
        // warning under the "ZEGO" tag and returns false.
        if (nDeviceType != 0 && nDeviceType != 1) {
            Log.w("ZEGO", String.format("deviceType: %d invalid when setAudioDevice", nDeviceType));
            return false;
        }
        return ZegoAVKitJNI.setAudioDevice(nDeviceType, strDeviceID);
    }

    public static boolean setPlayQualityMonitorCycle(int cycleMS) {
        return ZegoAVKitJNI.setPlayQualityMonitorCycle(cycleMS);
    }

    /**
     * Returns true once a non-null rect has been forwarded, without reporting any native result.
     * Edges are passed as left, top, right, bottom.
     */
    public static boolean setPreviewWaterMarkRect(android.graphics.Rect rect) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect], rect:" + rect);
        if (rect == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect] invalid params, rect is null");
            return false;
        }
        ZegoAVKitJNI.setPreviewWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom);

        return true;
    }

    /**
     * Same checks and forwarding as setPreviewWaterMarkRect, but for the published picture.
     */
    public static boolean setPublishWaterMarkRect(android.graphics.Rect rect) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect], rect:" + rect);
        if (rect == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect] invalid params, rect is null");
            return false;
        }
        ZegoAVKitJNI.setPublishWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom);

        return true;
    }

    /**
     * Stores the context statically, then loads the native library through it. A null sdkContext
     * throws NullPointerException at the getAppContext call. A negative code is logged as a load
     * failure and a positive one as a reload, while zero is returned without logging.
     */
    public static int setSDKContext(SDKContext sdkContext) {
        mSDKContext = sdkContext;
        int code = ZegoAVKitJNI.ensureSoLoaded(mSDKContext.getAppContext(), mSDKContext.getSoFullPath());

        if (code < 0) {
            Log.e("Java_ZegoAVKit", "load zegoavkit native library failed, errorCode: " + code);
        }

        if (code > 0) {
            Log.v("Java_ZegoAVKit", "Reload zegoavkit native library success with code: " + code);
        }
        return code;
    }

    public static boolean setWaterMarkImagePath(String strImagePath) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath], imagePath:" + strImagePath);
        // TextUtils.isEmpty rejects both null and "", so neither reaches native code.
        if (android.text.TextUtils.isEmpty(strImagePath)) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath] invalid params, imagePath is null");
            return false;
        }
        ZegoAVKitJNI.setWaterMarkImagePath(strImagePath);

        return true;
    }

    /**
     * Obtains the native bridge and registers this object as its callback sink, then creates the
     * main-thread handler and the publish-target map.
     */
    public ZegoAVKit() {
        mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
        mZegoAVKitJNI.setZegoLiveCallback_jni(this);
        mUIHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        mMapUpdatePublishTargetCallback = new HashMap<>();
    }

    /**
     * Copies the listener into a final local so that the posted Runnable delivers to the listener
     * present when the event arrived. Events that arrive while no listener is set are dropped, not
     * queued.
     */
    @Override
    public void onLiveEvent(final int eventCode, final HashMap<String, String> eventInfo) {
        final ZegoLiveEventCallback callback = mZegoLiveEventCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLiveEvent(eventCode, eventInfo);
                }
            });
        }
    }

    /**
     * Uses the same post-to-main-thread pattern as onLiveEvent; the channel ID and error code are
     * passed through untouched.
     */
    @Override
    public void onLoginChannel(final String strChannelID, final int nErrorCode) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginChannel(strChannelID, nErrorCode);
                }
            });
        }
    }

    /**
     * The info map is handed to the main thread by reference, so the listener sees the same
     * HashMap object the native side passed in.
     */
    @Override
    public void onPublishSucc(final String strStreamId, final String channelId, final HashMap<String, Object> hashMapInfo) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPublishSucc(strStreamId, channelId, hashMapInfo);
                }
            });
        }
    }

    @Override
    public void onPublishStop(final int stateCode, final String strStreamId, final String channelId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPublishStop(stateCode, strStreamId, channelId);
                }
            });
        }
    }

    @Override
    public void onPlaySucc(final String streamId, final String strChannelId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPlaySucc(streamId, strChannelId);
                }
            });
        }
    }

    /**
     * The state code, stream ID and channel ID reach the listener in the order received.
     */
    @Override
    public void onPlayStop(final int stateCode, final String strStreamId, final String strChannelId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPlayStop(stateCode, strStreamId, strChannelId);
                }
            });
        }
    }

    @Override
    public void onRecvRemoteVideoFirstFrame(final String streamId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecvRemoteVideoFirstFrame(streamId);
                }
            });
        }
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(final String streamId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRenderRemoteVideoFirstFrame(streamId);
                }
            });
        }
    }

    /**
     * Width and height are captured as final ints, so the posted Runnable reports the size as of
     * this event.
     */
    @Override
    public void onCaptureVideoSize(final int width, final int height) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCaptureVideoSize(width, height);
                }
            });
        }
    }

    @Override
    public void onCaptureVideoFirstFrame() {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCaptureVideoFirstFrame();
                }
            });
        }
    }

    @Override
    public void onRecvRemoteAudioFirstFrame(final String streamId) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecvRemoteAudioFirstFrame(streamId);
                }
            });
        }
    }

    @Override
    public void onMixStreamConfigUpdate(final int stateCode, final String mixStreamId, final HashMap<String, Object> hashMapInfo) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMixStreamConfigUpdate(stateCode, mixStreamId, hashMapInfo);
                }
            });
        }
    }

    public float getCaptureSoundLevel() {
        return mZegoAVKitJNI.getCaptureSoundLevel();
    }

    /**
     * A null index returns 0f without calling native code.
     */
    public float getRemoteSoundLevel(ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (index == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_getRemoteSoundLevel] invalid params, index is null");
            return 0f;
        }
        return mZegoAVKitJNI.getRemoteSoundLevel(index.code);
    }

    /**
     * Relayed to the listener's onPublishQualityUpdate on the main thread.
     */
    @Override
    public void onPublishQulityUpdate(final String strStreamId, final ZegoAVKitCommon.StreamQuality streamQuality) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPublishQualityUpdate(strStreamId, streamQuality);
                }
            });
        }
    }

    /**
     * The quality object is passed by reference to the main-thread listener.
     */
    @Override
    public void onPlayQualityUpdate(final String strStreamId, final ZegoAVKitCommon.PlayStreamQuality streamQuality) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPlayQualityUpdate(strStreamId, streamQuality);
                }
            });
        }
    }

    @Override
    public void onRemoteCameraStatusUpdate(final String strStreamId, final int status) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRemoteCameraStatusUpdate(strStreamId, status);
                }
            });
        }
    }

    @Override
    public void onRemoteMicStatusUpdate(final String strStreamId, final int status) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRemoteMicStatusUpdate(strStreamId, status);
                }
            });
        }
    }

    /**
     * The newer callback takes priority. The deprecated one is used only when callback2 is null,
     * and it does not receive the type argument. Either way the same byte array is delivered later
     * on the main thread.
     */
    @Override
    public void onAudioRecordCallback(final byte[] audioBuffer, final int sampleRate, final int numOfChannels, final int bits_sample_count, final int type) {
        final ZegoAudioRecordCallback2 callback2 = mZegoAudioRecordCallback2;
        if (callback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback2.onAudioRecordCallback(audioBuffer, sampleRate, numOfChannels, bits_sample_count, type);
                }
            });
        }
        else {
            final ZegoAudioRecordCallback callback = mZegoAudioRecordCallback;
            if (callback != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAudioRecordCallback(audioBuffer, sampleRate, numOfChannels, bits_sample_count);
                    }
                });
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread because the returned AuxData goes back to the
     * native side. Returns null when no listener is set.
     */
    @Override
    public AuxData onAuxCallback(int dataLen){
        ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            return callback.onAuxCallback(dataLen);
        }
        return null;
    }

    @Override
    public void onVideoSizeChanged(final String strStreamId, final int width, final int height) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoSizeChanged(strStreamId, width, height);
                }
            });
        }
    }

    @Override
    public void onTakeLocalViewSnapshot(final android.graphics.Bitmap bitmap) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTakeLocalViewSnapshot(bitmap);
                }
            });
        }
    }

    /**
     * The bitmap and its view index are posted together, so the listener can tell which remote
     * view the snapshot came from.
     */
    @Override
    public void onTakeRemoteViewSnapshot(final android.graphics.Bitmap bitmap, final ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTakeRemoteViewSnapshot(bitmap, index);
                }
            });
        }
    }

    /**
     * Engine start and stop use mZegoAVEngineCallback, not the live callback, so they can be
     * observed separately.
     */
    @Override
    public void onAVEngineStart() {
        final ZegoAVEngineCallback callback = mZegoAVEngineCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAVEngineStart();
                }
            });
        }
    }

    @Override
    public void onAVEngineStop() {
        final ZegoAVEngineCallback callback = mZegoAVEngineCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAVEngineStop();
                }
            });
        }
    }

    /**
     * Device errors go to their own listener field, mZegoDeviceEventCallback.
     */
    @Override
    public void onDeviceError(final String strDeviceName, final int errorCode) {
        final ZegoDeviceEventCallback callback = mZegoDeviceEventCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceError(strDeviceName, errorCode);
                }
            });
        }
    }

    @Override
    public void onLogWillOverwrite() {
        final ZegoLiveCallback callback = mZegoLiveCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLogWillOverwrite();
                }
            });
        }
    }

    /**
     * Removes the entry under the lock, so each sequence number's callback fires at most once, and
     * a reply for an unknown or already handled sequence is ignored.
     */
    @Override
    public void onUpdatePublishTargetState(final int errorCode, final String streamID, final int seq) {
        final IZegoUpdatePublishTargetCallback pubTarget;
        synchronized (mMapUpdatePublishTargetCallback) {
            pubTarget = mMapUpdatePublishTargetCallback.remove(seq);
        }
        if (null != pubTarget) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pubTarget.onUpdatePublishTargetState(errorCode, streamID);
                }
            });
        }
    }

    /**
     * Not posted: the listener is called on the native caller's thread with the buffer and length
     * unchanged.
     */
    @Override
    public void onRecvMediaSideInfo(java.nio.ByteBuffer buffer, int dataLen){
        ZegoMediaSideCallback callback = mZegoMediaSideCallback;
        if (callback != null) {
            callback.onRecvMediaSideInfo(buffer, dataLen);
        }
    }

    /**
     * Returns 0 when no external renderer is set. dequeueInputBuffer, getInputBuffer and
     * queueInputBuffer all run synchronously on the caller's thread and share the bufferIndex
     * values.
     */
    @Override
    public int dequeueInputBuffer(int size, int oritentaion, int bufferIndex) {
        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null) {
            return callback.dequeueInputBuffer(size, oritentaion, bufferIndex);
        }
        return 0;
    }

    /**
     * Returns null when no external renderer is set.
     */
    @Override
    public java.nio.ByteBuffer getInputBuffer(int bufferIndex) {
        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null){
            return callback.getInputBuffer(bufferIndex);
        }
        return null;
    }

    @Override
    public void queueInputBuffer(int timestamp, final int format, final int width, final int height, final int bufferIndex) {
        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null){
            callback.queueInputBuffer(timestamp, format, width, height, bufferIndex);
        }
    }

    /**
     * Returns null when no pre-processing callback is set. Otherwise the callback's frame is
     * returned to the native caller as is.
     */
    @Override
    public ZegoAudioFrame onAudioPrep2(final ZegoAudioFrame audioFrame) {
        IZegoAudioPrepCallback2 callback = mZegoAudioPrepCallback2;
        if (callback != null) {
            return callback.onAudioPrep(audioFrame);
        }
        return null;
    }

    /**
     * 添加推流目标地址
     * @param strTargetURL 目标URL
     * @param strStreamID 流ID
     * @param callback {@link IZegoUpdatePublishTargetCallback}实例对象，第三方通过此回调接口获取结果信息
     *
     * @return 若返回true表示调用成功，详细结果在callback中通知，反之，若返回false则表示调用失败
     */
    public boolean addPublishTarget(String strTargetURL, String strStreamID, IZegoUpdatePublishTargetCallback callback) {
        // A null callback is rejected before any native call, so no target is added without a
        // listener to report to.
        if (callback == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_addPublishTarget] failed, callback is null");
            return false;
        }
        // The native call runs inside the lock. If its reply arrives on another thread,
        // onUpdatePublishTargetState blocks on the same map until the callback below is stored, so
        // a quick reply still finds it.
        synchronized (mMapUpdatePublishTargetCallback) {
            int seq = ZegoAVKitJNI.addPublishTarget(strTargetURL, strStreamID);
            // -1 means the native side refused and false is returned. Any other value is the
            // sequence key. If a callback is still pending under that key, it is logged and
            // replaced, and only the new one will be notified.
            if (seq != -1) {
                IZegoUpdatePublishTargetCallback pubTarget = mMapUpdatePublishTargetCallback.get(seq);
                if (null != pubTarget) {
                    ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_addPublishTarget], unfinished add publish target, seq:" + seq);
                }
                mMapUpdatePublishTargetCallback.put(seq, callback);

                return true;
            } else {
                ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_addPublishTarget] failed, seq:" + seq);

                return false;
            }
        }
    }

    /**
     * 删除推流目标地址
     * @param strTargetURL 目标URL
     * @param strStreamID 流ID
     * @param callback {@link IZegoUpdatePublishTargetCallback}实例对象，第三方通过此回调接口获取结果信息
     *
     * @return 若返回true表示调用成功，详细结果在callback中通知，反之，若返回false则表示调用失败
     */
    public boolean deletePublishTarget(String strTargetURL, String strStreamID, IZegoUpdatePublishTargetCallback callback) {
        // Mirrors addPublishTarget: the callback is required and the native delete call runs under
        // the same lock, so its reply is matched by sequence number.
        if (callback == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_deletePublishTarget] failed, callback is null");
            return false;
        }

        synchronized (mMapUpdatePublishTargetCallback) {
            int seq = ZegoAVKitJNI.deletePublishTarget(strTargetURL, strStreamID);
            if (seq != -1) {
                IZegoUpdatePublishTargetCallback pubTarget = mMapUpdatePublishTargetCallback.get(seq);
                if (null != pubTarget) {
                    ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_deletePublishTarget], unfinished delete publish target, seq:" + seq);
                }
                mMapUpdatePublishTargetCallback.put(seq, callback);

                return true;
            } else {
                ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_deletePublishTarget] failed, seq:" + seq);

                return false;
            }
        }
    }

    /**
     * activate video stream of specified stream
     * @param streamIndex stand for the specified stream index
     * @param active true, open video stream; false, close video stream
     * @param vLayer specified video layer
     *
     * @return result of the call
     */
    public int activateVideoPlayStream(int streamIndex, boolean active, ZegoAVKitCommon.VideoStreamLayer vLayer) {
        // Unlike the two-argument overload, this reads vLayer.code directly, so vLayer must not be
        // null.
        return mZegoAVKitJNI.activateVideoPlayStreamEx(streamIndex, active, vLayer.code);
    }

    /**
     * 设置媒体附加信息标记
     *
     * @param sendFlag 是否发送媒体附加消息，true为发送，false为不发送
     * @param recvFlag 是否接收媒体附加消息，true为接收，false为不接收
     */
    public void setMediaSideFlags(boolean sendFlag, boolean recvFlag) {
        // Same as the four-argument overload with both message types set to 0.
        ZegoAVKitJNI.setMediaSideFlags(sendFlag, recvFlag, 0, 0);
    }

    /**
     * 设置媒体附加信息标记
     *
     * @param sendFlag 是否发送媒体附加消息，true为发送，false为不发送
     * @param recvFlag 是否接收媒体附加消息，true为接收，false为不接收
     * @param sendType 发送消息类型
     * @param recvType 接收消息类型
     */
    public void setMediaSideFlags(boolean sendFlag, boolean recvFlag, int sendType, int recvType) {
        ZegoAVKitJNI.setMediaSideFlags(sendFlag, recvFlag, sendType, recvType);
    }

    /**
     * 发送媒体附加信息
     */
    public void sendMediaSideInfo(ByteBuffer buffer, int dataLen, boolean packet) {
        ZegoAVKitJNI.sendMediaSideInfo(buffer, dataLen, packet);
    }

    /**
     * 设置推流音频码率
     *
     * @param bitrate 码率，单位bps
     *
     * @return 若返回true表示设置成功，反之，若返回false则表示设置失败
     */
    public boolean setAudioBitrate(int bitrate) {
        return ZegoAVKitJNI.setAudioBitrate(bitrate);
    }

    /**
     * 检测到耳机时是否开启回声消除
     *
     * @param bEnable 是否开启，true为开启，false为不开启
     */
    public void enableAECWhenHeadsetDetected(boolean bEnable) {
        ZegoAVKitJNI.enableAECWhenHeadsetDetected(bEnable);
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量
     * @param index 播放流索引，具体可参考{@link ZegoAVKitCommon.ZegoRemoteViewIndex}
     */
    public boolean setPlayVolume(int volume, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        // A null index returns false; a non-null one always returns true once forwarded.
        if (index == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPlayVolume] invalid params, viewIndex is null");
            return false;
        }

        ZegoAVKitJNI.setPlayVolume2(volume, index.code);

        return true;
    }

    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback2 callback) {
        this.mZegoAudioRecordCallback2 = callback;
    }

    @Deprecated
    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback callback) {
        this.mZegoAudioRecordCallback = callback;
    }

    public void setZegoAVEngineCallback(ZegoAVEngineCallback callback) {
        this.mZegoAVEngineCallback = callback;
    }

    public void setZegoAudioPrepCallback2(IZegoAudioPrepCallback2 callback) {
        this.mZegoAudioPrepCallback2 = callback;
    }

    public void setZegoDeviceEventCallback(ZegoDeviceEventCallback callback) {
        this.mZegoDeviceEventCallback = callback;
    }

    public void setZegoExternalRenderCallback(ZegoExternalRenderCallback callback) {
        this.mZegoExternalRenderCallback = callback;
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        this.mZegoLiveCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
        this.mZegoLiveEventCallback = callback;
    }

    /**
     * Native side-info delivery follows whether a listener exists: true for a non-null callback,
     * false for null.
     */
    public void setZegoMediaSideCallback(ZegoMediaSideCallback callback) {
        this.mZegoMediaSideCallback = callback;
        if (callback != null) {
            ZegoAVKitJNI.setMediaSideCallback(true);
        } else {
            ZegoAVKitJNI.setMediaSideCallback(false);
        }
    }

    /**
     * 设置混流输出音频配置
     *
     * @param config 配置值
     */
    public void setMixStreamOutputAudioConfig(int config) {
        ZegoAVKitJNI.setMixStreamOutputAudioConfig(config);
    }

    /**
     * 设置采集管线缩放模式
     *
     * @param mode 缩放模式
     */
    public void setCapturePipelineScaleMode(int mode) {
        ZegoAVKitJNI.setCapturePipelineScaleMode(mode);
    }

    /**
     * 启用sdk的输出level打印
     *
     * @param enable 是否开启，true为开启，false为不开启
     */
    public void setVerbose(boolean enable) {
        mZegoAVKitJNI.setVerbose(enable);
    }

    @Deprecated
    public void setAuxVolume(int auxVolume) {
        ZegoAVKitJNI.setAuxVolume(auxVolume);
    }

    /**
     * 设置channel级别的扩展属性
     *
     * @param key 键值，由业务自行定义
     * @param value 内容，由业务自行定义
     */
    public void setChannelExtraParam(String key, int value) {
        ZegoAVKitJNI.setChannelExtraParam(key, value);
    }

    /**
     * 使能VAD
     *
     * @param enable 是否开启，true为开启，false为不开启
     */
    public void enableVAD(boolean enable) {
        ZegoAVKitJNI.enableVAD(enable);
    }

    /**
     * 设置Audio编码使用的通道数
     *
     * @param channel Audio编码使用的通道数
     */
    public void setAudioChannelCount(int channel) {
        ZegoAVKitJNI.setAudioChannelCount(channel);
    }

    /**
     * 使能DTX
     *
     * @param enable 是否开启，true为开启，false为不开启
     */
    public void enableDTX(boolean enable) {
        ZegoAVKitJNI.enableDTX(enable);
    }

    /**
     * 使能回声消除
     *
     * @param enable 是否开启，true为开启，false为不开启
     */
    public void enableAEC(boolean enable) {
        ZegoAVKitJNI.enableAEC(enable);
    }

    /**
     * 设置播放音量
     *
     * @param playVolume 音量
     */
    public void setPlayVolume(int playVolume) {
        ZegoAVKitJNI.setPlayVolume(playVolume);
    }

    /**
     * 获取ZEGO SDK当前版本号
     */
    public String version() {
        return mZegoAVKitJNI.version();
    }

    /**
     * 上传日志
     */
    public void uploadLog() {
        mZegoAVKitJNI.uploadLog();
    }

    /**
     * 设置直播业务类型
     *
     * @param businessType 默认值0
     */
    public void setBusinessType(int businessType) {
        // Stored in mBusinessType so that reInitAvKit can send it again after a mode switch.
        mBusinessType = businessType;
        mZegoAVKitJNI.setBusinessType(businessType);
    }

    /**
     * 设置是否使用测试环境, 默认使用正式环境
     *
     * @param bUseTestEnv 是否开启，true为开启，false为不开启
     */
    public void setTestEnv(boolean bUseTestEnv) {
        // Stored in mUseTestEnv so that reInitAvKit can send it again after a mode switch.
        mUseTestEnv = bUseTestEnv;
        mZegoAVKitJNI.setTestEnv(bUseTestEnv);
    }

    public int getLiveMode() {
        return mLiveMode;
    }

    /**
     * 设置直播模式
     *
     * @param liveMode {@link ZegoAVKit#LIVE_MODE_CAMERA}或{@link ZegoAVKit#LIVE_MODE_SCREEN_CAPTURE}
     */
    @Deprecated
    public void setLiveMode(int liveMode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode], liveMode:" + liveMode + ", currentLiveMode:" + mLiveMode);

        // Accepts the two mode constants and the value 101. Any other value returns silently
        // without changing anything.
        if (liveMode != LIVE_MODE_CAMERA && liveMode != LIVE_MODE_SCREEN_CAPTURE && liveMode != 101) {
            return;
        }

        // Requesting the current mode is a no-op, so no teardown or rebuild happens.
        if (mLiveMode == liveMode) {
            return;
        }

        // The mode is recorded before the rebuild, so getLiveMode reports the new mode even if
        // creating the screen-capture factory below fails.
        mLiveMode = liveMode;
        if (mLiveMode == LIVE_MODE_CAMERA) {
            // Camera path: shut down native, detach any external capture factory, drop the
            // screen-capture factory, then rebuild with AEC on.
            mZegoAVKitJNI.unInitAVKit();

            setVideoCaptureFactory(null);
            setMediaProjection(null);

            mZegoScreenCaptureFactory = null;

            reInitAvKit(true);
        } else if (mLiveMode == LIVE_MODE_SCREEN_CAPTURE) {
            mZegoAVKitJNI.unInitAVKit();

            // The factory is created once by reflection and reused on later switches back to
            // screen capture. If its class cannot be loaded or instantiated, the error is only
            // logged and the field stays null.
            if (mZegoScreenCaptureFactory == null) {
                try {
                    Class<?> clzZegoScrCapFactory = Class.forName("com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory");
                    mZegoScreenCaptureFactory = clzZegoScrCapFactory.newInstance();
                } catch (ClassNotFoundException e1) {
                    ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode] failed, can't found class ZegoScreenCaptureFactory");
                } catch (Exception e) {
                    ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode] failed, new ZegoScreenCaptureFactory instance exception");
                }
            }

            // With no factory, the engine is still rebuilt for screen capture but no capture
            // factory is attached.
            if (mZegoScreenCaptureFactory != null) {
                setVideoCaptureFactory(mZegoScreenCaptureFactory);

                // Passes the remembered encode width and height to the factory's
                // setVideoResolution. With no config set, this step is skipped.
                if (mZegoAvConfig != null) {
                    try {
                        java.lang.reflect.Method method = mZegoScreenCaptureFactory.getClass().getMethod("setVideoResolution", int.class, int.class);
                        method.invoke(mZegoScreenCaptureFactory, mZegoAvConfig.getVideoEncodeResolutionWidth(), mZegoAvConfig.getVideoEncodeResolutionHeight());
                    } catch (NoSuchMethodException e) {
                        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode] failed, no such method setVideoResolution in ZegoScreenCaptureFactory");
                    } catch (Exception e) {
                        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode] failed, invoke setVideoResolution exception");
                    }
                }
            }

            // Rebuild with AEC off.
            reInitAvKit(false);
        } else if (mLiveMode == 101) {
            // Value 101 only turns AEC off; no uninit or rebuild takes place.
            ZegoAVKitJNI.enableAEC(false);
        }
    }

    /**
     * 初始化ZegoAVKit
     *
     * @param appId ZEGO派发的数字ID
     * @param appSign 与appId对应的sdk密钥
     * @param context 上下文
     */
    public boolean init(long appId, byte[] appSign, android.content.Context context) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_init], appID:" + appId + ", appSign:" + appSign + ", context:" + context);

        // Accepts IDs up to 0xFFFFFFFF so they fit in 32 unsigned bits. For example, 3000000000
        // passes, and the int cast below sends -1294967296, which has the same bit pattern.
        if (appId > 0xFFFFFFFFL || context == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_init] invalid params, context is null or appID overflow");
            return false;
        }

        // Stored first so that reInitAvKit can repeat this initialisation after a mode switch.
        mContext = context;
        mAppID = appId;
        mAppSign = appSign;

        // Applies any directory, size and sub folder set earlier through setLogDirAndSize. The
        // result is ignored, so init can still succeed when the log directory could not be
        // created.
        setLogInfoInner(context, mLogDir, mLogSize, mLogSubFolder);

        return mZegoAVKitJNI.initAVKit((int) appId, appSign, context);
    }

    public boolean setLogDirAndSize(Context context, String logDir, int logSize, String subFolder) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogDirAndSize], context:" + context + ", logDir:" + logDir + ", logSize: " + logSize + ", subFolder: " + subFolder);
        // Applies the settings right away through the native logger. On success they are kept in
        // fields, and init and reInitAvKit reuse them.
        return setLogInfoInner(context, logDir, logSize, subFolder);
    }

    @Deprecated
    public boolean setLogLevel(Context context, int logLevel, String logDir) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogLevel], context:" + context + ", logLevel:" + logLevel + ", logDir:" + logDir);
        // Uses the fixed 5,242,880-byte size and no new sub folder, so an earlier sub folder stays
        // in effect.
        return setLogInfoInner(context, logDir, 5 * 1024 * 1024, null);
    }

    /**
     * 登陆服务器
     *
     * @param user 用户实例对象，{@link ZegoUser}
     * @param strLiveChannel 登陆房间的ID，由业务自定义传入
     */
    public boolean loginChannel(ZegoUser user, String strLiveChannel) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_loginChannel], user:" + user + ", liveChannel:" + strLiveChannel);

        // A null user is rejected. Otherwise its ID and name are passed with the channel ID.
        if (user == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_loginChannel] invalid params, user is null");
            return false;
        }
        return mZegoAVKitJNI.loginChannel(user.getUserId(), user.getUserName(), strLiveChannel, 0X20);
    }

    /**
     * 登出服务器
     */
    public boolean logoutChannel() {
        return mZegoAVKitJNI.logoutChannel();
    }

    /**
     * 开始推流预览
     */
    public boolean startPreview() {
        return mZegoAVKitJNI.startPreview();
    }

    public boolean startPublish(String strLiveTitle, String strStreamId) {
        // Forwards title and stream ID together to the native publish call.
        return mZegoAVKitJNI.startPublishWithTitle(strLiveTitle, strStreamId);
    }

    /**
     * 开始混流推流
     */
    public boolean startPublishMixStream(String strTitle, String streamID, String multiLiveChannel, int equipCnt, int textType, int qosMode) {
        // All six arguments go to native code unchanged.
        return mZegoAVKitJNI.startPublishMixStream(strTitle, streamID, multiLiveChannel, equipCnt, textType, qosMode);
    }

    public boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfos) {
        // The array is handed to native code as is; the outcome also arrives later through
        // onMixStreamConfigUpdate.
        return mZegoAVKitJNI.updateMixStreamConfig(mixStreamInfos);
    }

    /**
     * 开始拉流播放
     */
    public boolean startPlayStream(String strStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream], streamID:" + strStreamId + ", index:" + viewIndex);
        // A null index returns false before native code is reached; this overload passes null as
        // the extra play info.
        if (viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream] invalid params, viewIndex is null");
            return false;
        }
        return mZegoAVKitJNI.startPlayStream(strStreamId, viewIndex.code, null);
    }

    /**
     * 开始拉流播放
     */
    public boolean startPlayStream(String strStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex, ZegoStreamExtraPlayInfo extraInfo) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream], streamID:" + strStreamId + ", index:" + viewIndex + "with extra info");
        // Same null check as the two-argument overload, with extraInfo passed through.
        if (viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream] invalid params, viewIndex is null");
            return false;
        }
        return mZegoAVKitJNI.startPlayStream(strStreamId, viewIndex.code, extraInfo);
    }

    /**
     * 停止拉流
     */
    public boolean stopPlayStream(String strStreamID) {
        return mZegoAVKitJNI.stopPlayStream(strStreamID);
    }

    /**
     * 停止推流预览
     */
    public boolean stopPreview() {
        return mZegoAVKitJNI.stopPreview();
    }

    /**
     * 停止推流
     */
    public boolean stopPublish() {
        // Stops with error code 0 and no message; stopPublishWithMsg supplies both.
        return mZegoAVKitJNI.stopPublish(0, null);
    }

    public boolean stopPublishWithMsg(int errorCode, String msg) {
        return mZegoAVKitJNI.stopPublish(errorCode, msg);
    }

    public boolean takeLocalViewSnapshot() {
        return mZegoAVKitJNI.takeLocalViewSnapshot();
    }

    public boolean takeRemoteViewSnapshot(ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex) {
        // A null index returns false before any native call.
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot], idx:" + viewIndex);
        if (viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot] invalid params, viewIndex is null");
            return false;
        }

        return mZegoAVKitJNI.takeRemoteViewSnapshot(viewIndex.code);
    }

    /**
     * 反初始化ZegoAVKit
     */
    public boolean unInit() {
        // Java state is reset first, then native code is uninitialised. Runnables already posted
        // still hold their own listener reference and may run after this returns.
        try {
            mContext = null;
            mAppID = 0;
            mAppSign = null;
            mZegoScreenCaptureFactory = null;
            mZegoAvConfig = null;
            mLogDir = null;
            // The mode returns to camera directly, without going through the camera rebuild in
            // setLiveMode.
            mLiveMode = LIVE_MODE_CAMERA;
            mUseTestEnv = false;
            mBusinessType = 0;

            mZegoLiveCallback = null;
            mZegoExternalRenderCallback = null;
            mZegoAudioRecordCallback = null;
            mZegoAudioRecordCallback2 = null;
            mZegoLiveEventCallback = null;
            mZegoDeviceEventCallback = null;
            mZegoMediaSideCallback = null;

            mZegoAVEngineCallback = null;
            mZegoAudioPrepCallback2 =  null;

            // Cleared under the map's lock, so a concurrent onUpdatePublishTargetState sees either
            // its entry or none.
            synchronized (mMapUpdatePublishTargetCallback) {
                mMapUpdatePublishTargetCallback.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The native uninit runs even if clearing Java state threw, and its result is returned.
        // mLogSize and mLogSubFolder are not reset here.
        return mZegoAVKitJNI.unInitAVKit();
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAVConfig], config:" + config);
        if (config == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAVConfig] invalid params, config is null");
            return false;
        }

        // Stored before the native calls, so it is kept and reapplied on rebuild even if one of
        // them fails.
        mZegoAvConfig = config;

        // Applied in this order: encode resolution, capture resolution, FPS, bitrate. && stops at
        // the first false, so if the capture-resolution call fails, FPS and bitrate are never
        // sent.
        return mZegoAVKitJNI.setVideoEncodeResolution(config.getVideoEncodeResolutionWidth(), config.getVideoEncodeResolutionHeight())
                && mZegoAVKitJNI.setVideoCaptureResolution(config.getVideoCaptureResolutionWidth(), config.getVideoCaptureResolutionHeight())
                && mZegoAVKitJNI.setVideoFPS(config.getVideoFPS())
                && mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate());
    }

    public boolean setAppOrientation(int orientation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAppOrientation], orientation:" + orientation);

        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so values such as 4 or -1 return false
        // without a native call.
        if (orientation < android.view.Surface.ROTATION_0 || orientation > android.view.Surface.ROTATION_270) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAppOrientation] invalid params,  orientation < Surface.ROTATION_0 or orientation > Surface.ROTATION_270");
            return false;
        }

        return mZegoAVKitJNI.setAppOrientation(orientation);
    }

    @Deprecated
    public boolean setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setCaptureRotation], rotation:" + rotation);
        if (rotation == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setCaptureRotation] invalid params, rotation is null");
            return false;
        }

        return mZegoAVKitJNI.setCaptureRotation(rotation.code);
    }

    @Deprecated
    public boolean setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setDisplayRotation], rotation:" + rotation);
        if (rotation == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setDisplayRotation] invalid params, rotation is null");
            return false;
        }

        return mZegoAVKitJNI.setDisplayRotation(rotation.code);
    }

    @Deprecated
    public boolean setLocalViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewRotation], rotation:" + rotation);
        if (rotation == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewRotation] invalid params, rotation is null");
            return false;
        }

        return mZegoAVKitJNI.setLocalViewRotation(rotation.code);
    }

    public boolean setRemoteViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation, ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewRotation], rotation:" + rotation + ", index:" + viewIndex);
        // Both rotation and view index are needed, because their codes are sent together.
        if (rotation == null || viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewRotation] invalid params, rotation or index is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteViewRotation(rotation.code, viewIndex.code);
    }

    public boolean setLocalView(Object view) {
        return mZegoAVKitJNI.setLocalView(view);
    }

    public boolean setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex, Object view) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteView], idx:" + viewIndex + ", view:" + view);
        // A null index returns false; the view object itself is passed to native code without a
        // check.
        if (viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteView] invalid params, viewIndex is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteView(viewIndex.code, view);
    }

    public boolean setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewMode], mode:" + mode);
        // A null mode returns false before any native call.
        if (mode == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewMode] invalid params, mode is null");
            return false;
        }

        return mZegoAVKitJNI.setLocalViewMode(mode.code);
    }

    public boolean setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewMode], idx:" + viewIndex + ", mode:" + mode);
        // Either argument being null returns false.
        if (viewIndex == null || mode == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewMode] invalid params, viewIndex or mode is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteViewMode(viewIndex.code, mode.code);
    }

    public boolean setLocalViewBackgroundColor(int color) {
        return mZegoAVKitJNI.setLocalViewBackgroundColor(color);
    }

    public boolean setRemoteViewBackgroundColor(ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex, int color) {
        // A null index returns false; the color int is passed unchanged.
        if (viewIndex == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewBackgroundColor] invalid params, viewIndex is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteViewBackgroundColor(viewIndex.code, color);
    }

    /**
     * 设置视频编码器ID
     *
     * @param codeId 枚举值，{@link ZegoAVKitCommon.VideoCodecAvc}
     */
    public boolean setVideoCodecId(ZegoAVKitCommon.VideoCodecAvc codeId) {
        // Reads codeId.code directly, so codeId must not be null.
        return mZegoAVKitJNI.setVideoCodecId(codeId.code);
    }

    /**
     * 设置编码器码率控制策略
     *
     * @param strategy 码率控制策略
     * @param modeVal 设置码率控制策略中的具体参数
     */
    public void setVideoEncoderRateControlConfig(ZegoAVKitCommon.VideoEncoderRateControlStrategy strategy, final int modeVal) {
        // Reads strategy.code directly, so strategy must not be null; modeVal is passed as given.
        mZegoAVKitJNI.setVideoEncoderRateControlConfig(strategy.code, modeVal);
    }

    public void setPublishConfig(Map<String, Object> params) {
        if (params == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPublishConfig] invalid params, config is null");
            return;
        }

        // Both entries are optional Strings. A value of another type throws ClassCastException at
        // these casts.
        String room_id        = (String) params.get("publish_custom_target");
        String cdn_publish_id = (String) params.get("publish_cdn_target");

        // Each target is forwarded only when non-empty, so one call can set the custom target, the
        // CDN target, both or neither.
        if (!TextUtils.isEmpty(room_id)) {
            ZegoAVKitJNI.setPublishConfig(room_id);
        }

        if (!TextUtils.isEmpty(cdn_publish_id)) {
            ZegoAVKitJNI.setCDNPublishTarget(cdn_publish_id);
        }
    }

    public boolean setPolishStep(float step) {
        return mZegoAVKitJNI.setPolishStep(step);
    }

    public boolean setWhitenFactor(float factor) {
        return mZegoAVKitJNI.setWhitenFactor(factor);
    }

    public boolean setSharpenFactor(float factor) {
        return mZegoAVKitJNI.setSharpenFactor(factor);
    }

    public boolean setPolishFactor(float factor){
        return mZegoAVKitJNI.setPolishFactor(factor);
    }

    public boolean enableBeautifying(int feature){
        return mZegoAVKitJNI.enableBeautifying(feature);
    }

    public boolean setFilter(ZegoAVKitCommon.ZegoFilter filter) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setFilter], filter:" + filter);
        // A null filter returns false before any native call.
        if (filter == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setFilter] invalid params, filter is null");
            return false;
        }
        return mZegoAVKitJNI.setFilter(filter.code);
    }

    /**
     * 设置播控模式
     *
     * @param mode 播放控制模式，{@link ZegoAVKitCommon.ZegoLatencyMode}
     */
    public void setLatencyMode(ZegoAVKitCommon.ZegoLatencyMode mode) {
        // A null mode is logged and ignored, with nothing returned to the caller.
        if (mode == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLatencyMode] invalid params, mode is null");
            return;
        }
        ZegoAVKitJNI.setLatencyMode(mode.code);
    }

    /**
     * 开关预览时镜像
     *
     * @param enable 是否开启预览镜像，true为开启镜像，false为关闭镜像
     */
    public boolean enablePreviewMirror(boolean enable) {
        return mZegoAVKitJNI.enablePreviewMirror(enable);
    }

    /**
     * 开关采集镜像
     *
     * @param enable 是否开启采集镜像，true为开启镜像，false为关闭镜像
     */
    public boolean enableCaptureMirror(boolean enable) {
        return mZegoAVKitJNI.enableCaptureMirror(enable);
    }

    /**
     * 通过反射设置外部视频采集工厂
     *
     * @param capture 外部采集工厂实例, 为null时取消
     * @return 若返回true表示调用成功, 反之, 若返回false则表示调用失败
     */
    @Deprecated
    public boolean setVideoCaptureFactory(Object capture) {
        // Loads both classes by name and invokes the static setVideoCaptureFactory with the given
        // object and flag 0; a null capture is passed through as is.
        try {
            Class videoCaptureFactory = Class.forName("com.zego.zegoavkit2.ZegoVideoCaptureFactory");
            Class externalVideoCapture = Class.forName("com.zego.zegoavkit2.ZegoExternalVideoCapture");

            java.lang.reflect.Method method = externalVideoCapture.getMethod("setVideoCaptureFactory", videoCaptureFactory, int.class);

            int flag = 0;
            // The reflected method's boolean becomes the result. Any lookup or invocation failure
            // is logged and returns false instead of throwing.
            boolean retEnable = (boolean) method.invoke(null, capture, flag);
            return retEnable;
        } catch (ClassNotFoundException e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoCaptureFactory] failed, class not found exception");
        } catch (NoSuchMethodException e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoCaptureFactory] failed, no such method exception");
        } catch (Exception e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoCaptureFactory] failed, invoke method exception: " + e);
        }
        return false;
    }

    /**
     * 开启auxiliary publishing channel 功能
     *
     * @param enable true开启, false关闭
     */
    @Deprecated
    public boolean enableAux(boolean enable) {
        return mZegoAVKitJNI.enableAux(enable);
    }

    /**
     * 启用/禁用音频录制
     *
     * @param enable true 启用, false 不启用
     */
    public boolean enableAudioRecord(boolean enable) {
        return mZegoAVKitJNI.enableAudioRecord(enable);
    }

    /**
     * 按指定配置启用音频录制
     *
     * @param config 录制配置, 为null时返回false
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        // A null config returns false; its mask, sample rate and channel count are passed
        // unchanged.
        if (config == null) {
            return false;
        }
        return ZegoAVKitJNI.enableSelectedAudioRecord(config.mask, config.sampleRate, config.channels);
    }

    /**
     * 切换前后摄像头
     *
     * @param enable true,前置摄像头；false,后置摄像头,
     */
    public boolean setFrontCam(boolean enable) {
        return mZegoAVKitJNI.setFrontCam(enable);
    }

    /**
     * 开启/禁用扬声器
     *
     * @param on false:扬声器禁用, 没声音 , true:扬声器启用, 有声音.
     *
     * @return true, call success; false, call failed
     */
    public boolean enableSpeaker(boolean on) {
        return mZegoAVKitJNI.enableSpeaker(on);
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return mZegoAVKitJNI.setBuiltInSpeakerOn(on);
    }

    public boolean setBluetoothOn(boolean on) {
        return mZegoAVKitJNI.setBluetoothOn(on);
    }

    /**
     * 开启/禁用麦克风音频发送
     *
     * @param enable false:麦克风禁用, 音频不发送, true:麦克风启用, 音频发送.
     *
     * @return true, call success; false, call failed
     */
    public boolean enableMic(boolean enable) {
        return mZegoAVKitJNI.enableMic(enable);
    }

    /**
     * 开启/禁用噪声抑制
     *
     * @param enable false:噪声抑制禁用, true:噪声抑制启用
     *
     * @return 若返回true表示调用成功, 反之, 若返回false则表示调用失败
     */
    public boolean enableNoiseSuppress(boolean enable) {
        return mZegoAVKitJNI.enableNoiseSuppress(enable);
    }

    /**
     * 开启/禁用自动增益控制
     *
     * @param bEnable   true打开, false关闭
     *
     * @return true, call success; false, call failed
     */
    public boolean enableAGC(boolean bEnable) {

        return ZegoAVKitJNI.enableAGC(bEnable);
    }

    /**
     * 开启/禁用闪光灯
     *
     * @param on false:闪光灯禁用, true:闪光灯启用
     *
     * @return 若返回true表示调用成功, 反之, 若返回false则表示调用失败
     */
    public boolean enableTorch(boolean on) {
        return mZegoAVKitJNI.enableTorch(on);
    }

    /**
     * 开启/禁用摄像头
     *
     * @param enable false:摄像头禁用, true:摄像头启用
     *
     * @return 若返回true表示调用成功, 反之, 若返回false则表示调用失败
     */
    public boolean enableCamera(boolean enable) {
        return mZegoAVKitJNI.enableCamera(enable);
    }


    /** 是否启用麦克风设备, false--禁用,  true--启用
     *
     * @param bEnable   是否启用
     *
     * @return true--成功, false--失败
     */
    public boolean enableMicDevice(boolean bEnable) {

        return ZegoAVKitJNI.enableMicDevice(bEnable);
    }

    /**
     * 是否启用回环, false---禁用,  true---启用
     *
     * @param bEnable  是否开启
     *
     * @return true---启用成功, false---启用失败
     */
    public boolean enableLoopback(boolean bEnable) {

        return ZegoAVKitJNI.enableLoopback(bEnable);
    }

    /**
     * 暂停SDK模块
     */
    public void pauseModule(int category) {
        ZegoAVKitJNI.pauseModule(category);
    }

    /**
     * 恢复SDK模块
     */
    public void resumeModule(int category) {
        ZegoAVKitJNI.resumeModule(category);
    }

    /**
     * 是否开启外部渲染
     */
    public  void setExternalRender(boolean val) {
        mZegoAVKitJNI.setExternalRender(val);
    }

    /**
     * 设置视频滤镜工厂
     *
     * @return true: success; false: fail
     */
    @Deprecated
    public boolean setVideoFilterFactory(Object factory) {
        // Uses the same reflective lookup and static invocation with flag 0 as
        // setVideoCaptureFactory, against the video filter classes.
        try {
            Class videoFilterFactory = Class.forName("com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory");
            Class externalVideoFilter = Class.forName("com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter");

            java.lang.reflect.Method method = externalVideoFilter.getMethod("setVideoFilterFactory", videoFilterFactory, int.class);

            int flag = 0;
            boolean retEnable = (boolean) method.invoke(null, factory, flag);
            return retEnable;
        } catch (ClassNotFoundException e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, class not found exception");
        } catch (NoSuchMethodException e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, no such method exception");
        } catch (Exception e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, invoke method exception: " + e);
        }
        return false;
    }

    /**
     * 启用/禁用屏幕录制 (android 5.0 以上有效)
     *
     * @param mediaProjection  屏幕录制实例 {@link MediaProjection}
     * @return 若返回true表示调用成功, 反之, 若返回false则表示调用失败
     */
    @android.annotation.TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public boolean setMediaProjection(android.media.projection.MediaProjection mediaProjection) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection], mediaProjection:" + mediaProjection + ", mZegoScreenCaptureFactory:" + mZegoScreenCaptureFactory);

        // Needs the factory created by setLiveMode(LIVE_MODE_SCREEN_CAPTURE). In camera mode the
        // field is null and this returns false.
        if (mediaProjection == null || mZegoScreenCaptureFactory == null) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection] invalid params, mediaProjection is null or mZegoScreenCaptureFactory is null");
            return false;
        }

        try {
            // Invoked reflectively on the factory instance. It returns true only when the call did
            // not throw, and failures are logged and return false.
            java.lang.reflect.Method method = mZegoScreenCaptureFactory.getClass().getMethod("setMediaProjection", MediaProjection.class);
            method.invoke(mZegoScreenCaptureFactory, mediaProjection);
            return true;
        } catch (NoSuchMethodException e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection] failed, no setMediaProjection method");
        } catch (Exception e) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection] failed, invoke setMediaProjection exception");
        }

        return false;
    }
}
