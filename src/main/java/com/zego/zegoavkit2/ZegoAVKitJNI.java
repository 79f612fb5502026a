/*
 * Bridges Java code to the native "zegoavkit" library for capture, publishing, playback, audio
 * processing and mixing. A static initializer loads the library and records the outcome in
 * hasInitSuccess, and ensureSoLoaded can retry the load from other sources. Calls go through the
 * native methods on the shared instance from getInstance, while the public on… and buffer methods
 * relay events and data to whatever ZegoLiveCallback_jni is registered. Every relay first checks
 * that a callback is set; with none it does nothing, or returns null or -1 where a result is
 * expected.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoAudioFrame;
import com.zego.zegoavkit2.entity.ZegoExtPrepSet;
import com.zego.zegoavkit2.utils.SoLoadUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class ZegoAVKitJNI {

    /**
     * Log tag used only when loading the native library fails.
     */
    private static final String TAG = "Java_ZegoAVKit";

    /**
     * Set by the static initializer and ensureSoLoaded, and read by ensureSoLoaded to skip loading
     * once a load has succeeded; volatile so a load done on one thread is seen by the others.
     */
    public static volatile boolean hasInitSuccess = false;
    /**
     * Shared instance created lazily by getInstance; the constructor is public, so other instances
     * can still be made with new.
     */
    public static ZegoAVKitJNI sInstance = null;
    /**
     * Target of every relay method below; it stays null until setZegoLiveCallback_jni is called,
     * and each relay tests it before forwarding.
     */
    public ZegoLiveCallback_jni mZegoLiveCallback_jni = null;

    /**
     * Static natives need no instance, but like every native here they throw UnsatisfiedLinkError
     * if no library providing them has been loaded.
     */
    public static native boolean setAudioDevice(int index,String devicesID);
    public native boolean enableSpeaker(boolean enable);
    public native boolean enableAux(boolean enable);
    public static native void enableVAD(boolean enable);
    public native int activateVideoPlayStream(int streamIndex, boolean active);
    public native boolean enableNoiseSuppress(boolean state);
    public static native int getMaxPlayChannelCount();
    public native boolean setPolishStep(float step);
    public static native boolean requireHardwareDecoder(boolean require);
    public static native boolean requireHardwareEncoder(boolean require);
    public static native void setWaterMarkImagePath(String imagePath);
    public static native void setPreviewWaterMarkRect(int left, int top, int right, int bottom);
    public static native void setPublishWaterMarkRect(int left, int top, int right, int bottom);

    public static native void setPublishConfig(String streamConfig);
    public static native void enableTrafficControl(int property,boolean enable);
    public static native void setMinVideoBitrateForTrafficControl(int bitrate,int mode);
    public static native void setPlayVolume(int volume);
    public native float getRemoteSoundLevel(int streamIndex);
    public static native void logVNotice(String text);
    public native void setVideoEncoderRateControlConfig(int cfgKey, int cfgValue);
    public static native void setCDNPublishTarget(String url);
    public static native void setCapturePipelineScaleMode(int scaleMode);
    public static native void setMediaSideFlags(boolean fecEnabled,boolean sendSEIEnabled,int sendInterval,int sendNumber);
    public static native void setMediaSideCallback(boolean enable);
    public static native void sendMediaSideInfo(ByteBuffer sideInfo,int dataLen, boolean firstDataIndicator);
    public native void uploadLog();
    public static native boolean setPlayQualityMonitorCycle(int ms);
    public static native boolean enableMicDevice(boolean state);
    public static native void enableAEC(boolean enable);
    public static native void enableAECWhenHeadsetDetected(boolean enable);
    public native void setNetworConnected(boolean isConnect);
    public static native void enableCheckPoc(boolean enable);
    public native String version();
    public static native boolean setAudioBitrate(int bitrate);
    public static native void enableDTX(boolean enable);
    static public native void setLatencyMode(int latency);
    public static native void pauseModule(int module);
    public static native void resumeModule(int module);
    public static native boolean enableLoopback(boolean state);
    public static native void setAudioDeviceMode(int mode);
    public native void setBusinessType(int type);
    public native boolean setWhitenFactor(float value);
    public native boolean setSharpenFactor(float value);
    public native boolean setPolishFactor(float value);
    public static native void setAudioChannelCount(int channelCount);
    public static native boolean enableSelectedAudioRecord(int sampleRate, int channel_count, int bit_depth);
    public static native void setAuxVolume(int volume);
    public static native void setPlayVolume2(int streamID, int volume);
    public static native boolean enableAGC(boolean enable);
    public native void setTestEnv(boolean enable);
    public static native void enableAudioPrep2(boolean enable, ZegoExtPrepSet zegoExtPrepSet);
    public static native void setMixStreamOutputAudioConfig(int audioConfig);
    public static native int addPublishTarget(String mixStreamID,String targetURL);
    public static native int deletePublishTarget(String mixStreamID,String targetURL);
    public static native void setConfig(String JsonStr);
    public static native void setChannelExtraParam(String streamID, int paramType);

    /**
     * Instance natives are called on the object from getInstance; initAVKit takes the numeric app
     * id, the signature bytes and an Android Context.
     */
    public native boolean initAVKit(int appid, byte[] appSignature, Context ctx);
    public native boolean unInitAVKit();
    public native boolean setLogLevel(String logPath,int logLevel, String userID, Context ctx);
    public native boolean loginChannel(String userID, String userName, String channelID, int netType);
    public native boolean logoutChannel();
    public native boolean startPreview();
    public native boolean stopPreview();
    public native boolean setLocalView(Object view);
    public native boolean setLocalViewBackgroundColor(int bgcolor);
    public native boolean setLocalViewMode(int mode);
    public native boolean setLocalViewRotation(final int rotate);
    public native boolean setAppOrientation(int rotate);
    public native boolean enableBeautifying(int beautifyFeature);
    public native boolean enableCaptureMirror(boolean enable);
    public native boolean enablePreviewMirror(boolean enable);
    public native boolean setCaptureRotation(int captureRotation);
    public native boolean setFrontCam(boolean isFrontCam);
    public native boolean enableTorch(boolean enable);
    public native void setVerbose(boolean enable);
    public native boolean startPublishWithTitle(String title, String streamID);
    public native boolean startPublishMixStream(String title, String streamID, String mixStreamID, int mixWidth, int mixHeight, int flag);
    public native boolean updateMixStreamConfig(MixStreamInfo[] mixStreamList);
    public native boolean startPlayStream(String streamID,int viewIndex, ZegoStreamExtraPlayInfo extraPlayInfo);
    public native boolean stopPlayStream(String streamID);
    public native boolean stopPublish(int stopType, String streamID);
    public native boolean enableCamera(boolean enable);
    public native boolean enableMic(boolean enable);
    public native boolean setVideoFPS(int fps);
    public native boolean setVideoBitrate(int bitrate);
    public native boolean setVideoCaptureResolution(int width, int height);
    public native boolean setVideoEncodeResolution(int width, int height);
    public native boolean setVideoCodecId(int codecId);
    public native boolean takeLocalViewSnapshot();
    public native boolean takeRemoteViewSnapshot(int viewIndex);
    public native boolean enableRateControl(boolean enable);
    public native boolean setRemoteView(int streamIndex, Object view);
    public native boolean setRemoteViewBackgroundColor(int streamIndex, int bgcolor);
    public native boolean setRemoteViewMode(int streamIndex, int mode);
    public native boolean setRemoteViewRotation(int streamIndex,final int rotate);
    public native boolean setDisplayRotation(int rotation);
    public native boolean setVideoResolution(int width, int height);
    public native int activateAudioPlayStream(int streamIndex, boolean active);
    public native boolean setFilter(int filterType);
    public native void setExternalRender(boolean enable);
    public native boolean setBuiltInSpeakerOn(boolean enable);
    public native int activateVideoPlayStreamEx(int streamIndex, boolean active, int viewMode);
    public native boolean setBluetoothOn(boolean enable);
    public native float getCaptureSoundLevel();
    public native boolean enableAudioRecord(boolean state);

    static {
        // Runs once when the class is first used, so the native methods work right away whenever
        // the default library is on the load path.
        try {
            System.loadLibrary("zegoavkit");
            hasInitSuccess = true;
        } catch (UnsatisfiedLinkError e) {
            // The failure is only logged, not rethrown, so the class still loads and a caller can
            // try ensureSoLoaded instead.
            Log.e(TAG, "load zegoavkit native library failed", e);
            hasInitSuccess = false;
        }
    }

    /**
     * Loads the library on demand and returns a code for where it came from: 0 if it was already
     * loaded or libPath is empty, 1 if libPath loaded, 2 if the fallback libzegoavkit.so loaded,
     * and -2 if the fallback was needed and failed. For example, with nothing loaded and a libPath
     * that fails, the first step leaves -1, then the fallback either returns 2 or sets -2. A code
     * of 0 with an empty libPath can still be replaced by 2 or -2 when nothing was loaded.
     */
    public static int ensureSoLoaded(Context context, String libPath) {

        int errorCode = -1;
        // libPath is tried only when nothing is loaded yet; an empty or null libPath skips
        // straight to the else branch.
        if(!hasInitSuccess && !TextUtils.isEmpty(libPath))
        {
            try {
                // If loadSpecialLibrary returns false without throwing, errorCode stays -1 and the
                // fallback below decides the final code.
                hasInitSuccess = SoLoadUtil.loadSpecialLibrary(libPath, context);
                if (hasInitSuccess) {
                    errorCode = 1;
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, String.format("load %s failed", libPath), e);
                errorCode = -1;
            }catch (Exception ex){
                Log.e(TAG, String.format("load %s failed", libPath), ex);
                errorCode = -1;
            }
        }
        else
        {
            errorCode = 0;
        }
        // The fallback runs whenever a load has not succeeded yet, whether libPath failed or was
        // never given.
        if (!hasInitSuccess) {
            try {
                hasInitSuccess = SoLoadUtil.loadSoFile("libzegoavkit.so", context);
                if (hasInitSuccess) {
                    return 2;
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "load libzegoavkit.so failed", e);
            }
            // Reached after the fallback returns false or throws UnsatisfiedLinkError; either way
            // the result is -2.
            errorCode = -2;
        }
        return errorCode;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ZegoAVKitJNI getInstance() {
        if (sInstance == null) {
            synchronized (ZegoAVKitJNI.class) {
                if (sInstance == null) {
                    sInstance = new ZegoAVKitJNI();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any earlier callback; passing null turns every relay back into a no-op.
     */
    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni callback) {
        mZegoLiveCallback_jni = callback;
    }

    /**
     * Asks the callback for auxiliary data of dataLen bytes; it returns null when no callback is
     * registered.
     */
    public AuxData onAuxCallback(int dataLen){
        if(null != mZegoLiveCallback_jni)
        {
            return mZegoLiveCallback_jni.onAuxCallback(dataLen);
        }
        return null;
    }

    /**
     * Hands recorded audio with its sample rate, channel count, bit depth and length straight to
     * the callback.
     */
    public void onAudioRecordCallback(byte[] data,int sample_rate,int channel_count,int bitdepth,int dataLen){
        if(null != mZegoLiveCallback_jni)
        {
            mZegoLiveCallback_jni.onAudioRecordCallback(data, sample_rate, channel_count, bitdepth, dataLen);
        }
    }

    /**
     * Passes an audio frame to the callback for processing and returns what the callback returns,
     * or null with no callback.
     */
    public ZegoAudioFrame onAudioPrep2(ZegoAudioFrame audioFrame){
        if(null != mZegoLiveCallback_jni)
        {
            return mZegoLiveCallback_jni.onAudioPrep2(audioFrame);
        }
        else
        {
            return null;
        }
    }

    public void onCaptureVideoSize(int width, int height) {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onCaptureVideoSize(width, height);
        }
    }

    public void onCaptureVideoFirstFrame() {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onCaptureVideoFirstFrame();
        }
    }


    /**
     * 直播事件回调
     */
    public void onLiveEvent(int eventID, String[] strKey, String[] strValue) {
        // The map is built only when a callback exists, so events that arrive with no listener
        // cost nothing.
        if (mZegoLiveCallback_jni != null) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            // Pairs are taken up to the shorter array, so with 3 keys and 2 values only the first
            // 2 pairs are kept. A key that repeats keeps the value that comes later.
            int len = strKey.length<=strValue.length ? strKey.length : strValue.length;
            for(int i=0; i<len; ++i)
            {
                eventParams.put(strKey[i], strValue[i]);
            }
            mZegoLiveCallback_jni.onLiveEvent(eventID, eventParams);
        }
    }

    public void onUpdatePublishTargetState(int state,String target,int error) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onUpdatePublishTargetState(state, target, error);
        }
    }

    /**
     * 本地预览截图回调
     */
    public void onPreviewSnapshot(Bitmap bitmap) {
        // Forwards the preview snapshot under the callback's onTakeLocalViewSnapshot name.
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onTakeLocalViewSnapshot(bitmap);
        }
    }

    /**
     * 远程视图截图回调
     */
    public void onRenderSnapshot(Bitmap bitmap, int viewIndex){
        // Maps the numeric view index to the enum: 0 becomes First and 1 becomes Second. Any other
        // index is forwarded as null, so the callback must handle a null index.
        if (null != mZegoLiveCallback_jni) {
            ZegoAVKitCommon.ZegoRemoteViewIndex index = null;
            if(0 == viewIndex){
                index = ZegoAVKitCommon.ZegoRemoteViewIndex.First;
            }else if(1 == viewIndex){
                index = ZegoAVKitCommon.ZegoRemoteViewIndex.Second;
            }

            mZegoLiveCallback_jni.onTakeRemoteViewSnapshot(bitmap, index);
        }
    }

    /**
     * Sends the mix stream ID both as its own argument and inside the map, next to the three URL
     * arrays under the keys rtmpList, flvList and hlsList.
     */
    public void onMixStreamConfigUpdate(int result, String mixStreamID, String[] pszRtmpUrlList, String[] pszFlvUrlList, String[] pszHlsUrlList) {
        if (null != mZegoLiveCallback_jni) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("mixStreamID", mixStreamID);
            // The array references are stored in the map as they are, without copying.
            map.put("rtmpList", pszRtmpUrlList);
            map.put("flvList", pszFlvUrlList);
            map.put("hlsList", pszHlsUrlList);
            mZegoLiveCallback_jni.onMixStreamConfigUpdate(result, mixStreamID, map);
        }
    }

    /**
     * Forwards the engine start notice with no data; onAVEngineStop below forwards the stop notice
     * the same way.
     */
    public void onAVEngineStart()
    {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onAVEngineStart();
        }
    }

    public void onAVEngineStop()
    {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onAVEngineStop();
        }
    }

    /**
     * Passes the device name and its error code through unchanged.
     */
    public void onDeviceError(String deviceName, int errorCode) {
        if(null != mZegoLiveCallback_jni){
            mZegoLiveCallback_jni.onDeviceError(deviceName, errorCode);
        }
    }

    public void onLogWillOverwrite(){
        if(null != mZegoLiveCallback_jni){
            mZegoLiveCallback_jni.onLogWillOverwrite();
        }
    }

    public void onPublishStateUpdate(int state, String streamID, String streamToken, String mixStreamID, String[] pszRtmpUrlList, String[] pszFlvUrlList, String[] pszHlsUrlList) {
        if (null != mZegoLiveCallback_jni) {
            // A state of 0 counts as success and goes to onPublishSucc with a map of stream
            // details; any other value goes to onPublishStop with that state as the reason code.
            if (0 == state) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("streamID", streamID);
                // The mixStreamID key is added only when the ID is non-empty, so the callback can
                // tell whether a mix stream was involved by whether the key is present.
                if (!android.text.TextUtils.isEmpty(mixStreamID)) {
                    map.put("mixStreamID", mixStreamID);
                }
                map.put("rtmpList", pszRtmpUrlList);
                map.put("flvList", pszFlvUrlList);
                map.put("hlsList", pszHlsUrlList);
                mZegoLiveCallback_jni.onPublishSucc(streamID, streamToken, map);
            } else {
                mZegoLiveCallback_jni.onPublishStop(state, streamID, streamToken);
            }

        }

    }

    public void onPlayStateUpdate(int state, String streamID, String streamToken) {

        if (null != mZegoLiveCallback_jni) {
            // As with publishing, a state of 0 means success and goes to onPlaySucc; any other
            // state reaches onPlayStop unchanged.
            if (0 == state) {
                mZegoLiveCallback_jni.onPlaySucc(streamID, streamToken);

            } else {
                mZegoLiveCallback_jni.onPlayStop(state, streamID, streamToken);
            }
        }
    }

    /**
     * The three first-frame relays that follow carry only the stream ID: audio received, video
     * received, and video rendered.
     */
    public void onRecvRemoteAudioFirstFrame(String streamID) {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvRemoteAudioFirstFrame(streamID);
        }
    }

    public void onRecvRemoteVideoFirstFrame(String streamID) {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvRemoteVideoFirstFrame(streamID);
        }
    }

    public void onRenderRemoteVideoFirstFrame(String streamID) {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRenderRemoteVideoFirstFrame(streamID);
        }
    }

    public void onPublishQulityUpdate(String streamID, int quality, double videoFPS, double videoBitrate,
                                      double audioBitrate, int rtt, int pktLostRate) {
        // Gathers the separate quality figures into one StreamQuality object so the callback gets
        // the stream ID and a single value; the object is created only when a callback exists.
        if (null != mZegoLiveCallback_jni) {
            ZegoAVKitCommon.StreamQuality streamQuality = new ZegoAVKitCommon.StreamQuality();
            streamQuality.quality = quality;
            streamQuality.videoFPS = videoFPS;
            streamQuality.videoBitrate = videoBitrate;
            streamQuality.audioBitrate = audioBitrate;
            streamQuality.rtt = rtt;
            streamQuality.pktLostRate = pktLostRate;
            mZegoLiveCallback_jni.onPublishQulityUpdate(streamID, streamQuality);
        }
    }

    /**
     * Unlike publish quality, play quality already arrives as a PlayStreamQuality object and is
     * passed through as it is.
     */
    public void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.PlayStreamQuality quality) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onPlayQualityUpdate(streamID, quality);
        }
    }



    /**
     * Reports the result of a channel login as the channel ID and an error code.
     */
    public void onLoginChannel(String channelID, int error) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onLoginChannel(channelID, error);
        }
    }

    /**
     * Forwards the received side info buffer and its length under the callback's
     * onRecvMediaSideInfo name.
     */
    public void onMediaSideCallback(ByteBuffer data, int dataLength) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvMediaSideInfo(data, dataLength);
        }
    }

    /**
     * Reports a stream's new video width and height.
     */
    public void onVideoSizeChanged(String streamID, int width, int height){
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onVideoSizeChanged(streamID, width, height);
        }
    }

    /**
     * The two status relays pass a stream ID and an integer status code through unchanged.
     */
    public void onRemoteCameraStatusUpdate(String streamID, int status){
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRemoteCameraStatusUpdate(streamID, status);
        }
    }

    public void onRemoteMicStatusUpdate(String streamID, int status){
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRemoteMicStatusUpdate(streamID, status);
        }
    }

    /**
     * Passes the event ID, engine ID and timeout to the callback and returns the buffer index it
     * chooses; with no callback it returns -1.
     */
    public int dequeueInputBuffer(int eventID, int engineID, int timeoutUs)
    {
        if(mZegoLiveCallback_jni != null)
        {
            return mZegoLiveCallback_jni.dequeueInputBuffer(eventID, engineID, timeoutUs);
        }
        return -1;
    }

    /**
     * Returns the callback's ByteBuffer for the given index, or null with no callback, so the
     * caller must check for null before writing.
     */
    public ByteBuffer getInputBuffer(int index)
    {
        if(mZegoLiveCallback_jni != null)
        {
            return mZegoLiveCallback_jni.getInputBuffer(index);
        }
        return null;
    }

    /**
     * Passes the filled region (offset and size), the timestamp and the flags for the buffer at
     * index to the callback; with no callback the data is silently dropped.
     */
    public void queueInputBuffer(int index, int offset, int size, int pts, int flags)
    {
        if(mZegoLiveCallback_jni != null)
        {
            mZegoLiveCallback_jni.queueInputBuffer(index, offset, size, pts, flags);
        }
    }
}
