/*
 * Wraps a UIPublisher as a live-streaming capture object. It keeps capture, encoder, rotation and
 * push-URL settings in fields and sends them to the publisher as UIMediaData property bags, while
 * most other calls are forwarded unchanged. Publisher callbacks arrive on mPublisherCallback, are
 * turned into Messages and are delivered through m_MessageDispatch to the registered listeners.
 * Each AtomicBoolean serves both as the monitor guarding a listener and as a flag that lets
 * callbacks skip work when no listener is set. The constructor applies the default settings,
 * startPush sends the final encoder, audio and URL setup before publishing, and destory releases
 * and nulls the publisher, so calls that use it must come before destory.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most setters both store a value and push it at once, so later reads of these public fields
 * reflect what was last accepted, not what the publisher reports.
 */
public class TalLiveCapture implements ILiveCapture {
    public static String TAG = "CloudSDK";

    public int m_encodeWidth = 640;
    public int m_encodeHeight = 360;
    public int m_encodeFrameRate = 15;
    public int m_captureWidth = 640;
    public int m_captureHeight = 360;
    public int m_capFrameRate = 15;
    /**
     * Sent to the encoder multiplied by 1000, so the default 400 goes out as 400000.
     */
    public int m_bitRate = 400;
    /**
     * GOP length in seconds-worth of frames: multiplied by the encode frame rate to give the
     * keyInterval, 4 × 15 = 60 with the defaults.
     */
    public int m_bGoptime = 4;
    public int m_rotate = 0;
    public int m_orientation = -1;
    public int snapshotIndex = 0;

    /**
     * Maps each push URL to the ID given by addPushURL; it is only sent to the publisher inside
     * startPush.
     */
    public HashMap<String, Integer> m_publishUrls = new HashMap<String, Integer>();

    /**
     * Holds the audio-only flag per URL, recorded only after the publisher accepted the change.
     */
    public HashMap<String, Boolean> m_sendAudioOnlyUrls = new HashMap<String, Boolean>();
    public String m_videoAlgo = "H264";

    public boolean m_bVideoFilter = false;
    public UIPublisher mUipublisher;

    public CaptureCommon.OverlayFileParam m_camear_params;

    public CaptureCommon.MirrorMode m_mirrorMode = CaptureCommon.MirrorMode.Video_Mirror_None;

    public static final int STATE_EVENT = 1;
    public static final int STATISTICS_EVENT = 2;
    public static final int REAL_VOLUME_EVENT = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper and all listeners run on it, not on the publisher's callback
     * thread.
     */
    public Handler m_MessageDispatch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STATE_EVENT) {
                synchronized (statusListenerLock) {
                    if (mOnStatusChangedListeners.size() == 0) {
                        Log.w(TAG, "[TalLiveCapture]" + " the OnStatusChangedListener is not set");
                        return;
                    }
                    // Listeners run while the lock is held, in HashSet order, which is
                    // unspecified; a listener added twice is called once.
                    for (CaptureCommon.OnStatusChangedListener listener : mOnStatusChangedListeners) {
                        listener.OnCaptureEvent((CaptureCommon.CaptureEvent) msg.obj, msg.arg1);
                    }
                }
            } else if (msg.what == STATISTICS_EVENT) {
                synchronized (statisticsListenerLock) {
                    // Checked again here because the listener may be removed after the message was
                    // posted.
                    if (onCaptureStatisticsListener != null) {
                        CaptureMediaStatistics statistics = (CaptureMediaStatistics) msg.obj;
                        onCaptureStatisticsListener.onCaptureStatistics(statistics);
                    }
                }
            } else if (msg.what == REAL_VOLUME_EVENT) {
                synchronized (realTimeVolumeLevelChangeListenerLock) {
                    if (onCaptureRealTimeVolumeLevelChangeListener != null) {
                        onCaptureRealTimeVolumeLevelChangeListener.onCaptureRealTimeVolumeLevelChange(msg.arg1);
                    }
                }
            }
        }
    };

    @Override
    public void setSnapshotListener(CaptureCommon.SnapshotListener listener) {
        mUipublisher.setSnapshotListener(listener);
    }

    public HashSet<CaptureCommon.OnStatusChangedListener> mOnStatusChangedListeners = new HashSet<CaptureCommon.OnStatusChangedListener>();

    /**
     * Holds true only while a statistics listener is set, so the callback can skip building the
     * statistics object without taking the lock.
     */
    public final AtomicBoolean statisticsListenerLock = new AtomicBoolean(false);
    public CaptureCommon.OnCaptureStatisticsListener onCaptureStatisticsListener = null;

    public final AtomicBoolean realTimeVolumeLevelChangeListenerLock = new AtomicBoolean(false);
    public CaptureCommon.OnCaptureRealTimeVolumeLevelChangeListener onCaptureRealTimeVolumeLevelChangeListener = null;

    public final AtomicBoolean statusListenerLock = new AtomicBoolean(false);

    private UIPublisher.IPublisherCallback mPublisherCallback = new UIPublisher.IPublisherCallback() {

        @Override
        public void onNotifyCallback(int status, int prog) {

            Message msg = new Message();
            // Linear search over the enum values; if none matches, msg.obj stays null and the
            // event is dropped below, and if several share a value the last one wins.
            for (CaptureCommon.CaptureEvent e : CaptureCommon.CaptureEvent.values()) {
                if (e.getValue() == status) {
                    msg.obj = e;
                }
            }

            msg.what = STATE_EVENT;
            // arg1 carries the progress value handed to OnCaptureEvent.
            msg.arg1 = prog;
            msg.arg2 = 0;

            if (msg.obj != null)
                m_MessageDispatch.sendMessage(msg);
        }

        @Override
        public void onPublishRealTimeVolumeLevelChange(int value) {
            if(realTimeVolumeLevelChangeListenerLock.get()){
                // The level travels in arg1 and is delivered only if a listener is still present
                // when the message is handled.
                m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(REAL_VOLUME_EVENT,value,0));
            }
        }

        @Override
        public void onCaptureStatistics(UIPublisher.TsStatistics videostatistics, UIPublisher.TsStatistics audiostatistics) {
            if(!statisticsListenerLock.get()) return;
            // A fresh object is filled field by field for each callback, so the message does not
            // share the publisher's TsStatistics objects.
            CaptureMediaStatistics mediaStatistics = new CaptureMediaStatistics();
            mediaStatistics.a.as.channel = audiostatistics.channel;
            mediaStatistics.a.as.samplerate = audiostatistics.samplerate;
            mediaStatistics.a.as.volume = audiostatistics.volume;
            mediaStatistics.a.as.realTimeVolume = audiostatistics.realTimeVolume;

            mediaStatistics.a.capFrameRate = audiostatistics.capFrameRate;
            mediaStatistics.a.codecBitRate = audiostatistics.codecBitRate;
            mediaStatistics.a.codecFrameRate = audiostatistics.codecFrameRate;
            mediaStatistics.a.transBitRate = audiostatistics.transBitRate;

            mediaStatistics.v.vs.width = videostatistics.width;
            mediaStatistics.v.vs.height = videostatistics.height;
            mediaStatistics.v.vs.captureWidth = videostatistics.captureWidth;
            mediaStatistics.v.vs.captureHeight = videostatistics.captureHeight;

            mediaStatistics.v.capFrameRate = videostatistics.capFrameRate;
            mediaStatistics.v.codecBitRate = videostatistics.codecBitRate;
            mediaStatistics.v.codecFrameRate = videostatistics.codecFrameRate;
            mediaStatistics.v.transBitRate = videostatistics.transBitRate;


            mediaStatistics.a.jitter = audiostatistics.jitter;
            mediaStatistics.a.pktLostCount = audiostatistics.pktLostCount;
            mediaStatistics.a.pktLostRate = audiostatistics.pktLostRate;
            mediaStatistics.a.ssrc = audiostatistics.ssrc;

            mediaStatistics.v.jitter = videostatistics.jitter;
            mediaStatistics.v.pktLostCount = videostatistics.pktLostCount;
            mediaStatistics.v.pktLostRate = videostatistics.pktLostRate;
            mediaStatistics.v.ssrc = videostatistics.ssrc;
            mediaStatistics.v.streamNetworkQuality = videostatistics.streamNetworkQuality;

            // The relay server is taken from the video statistics only.
            mediaStatistics.relaySvr = videostatistics.relaySvr;

            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATISTICS_EVENT, mediaStatistics));
        }

    };

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {

            // Any layout change of a view this listener is attached to makes the publisher
            // recompute its layout.
            mUipublisher.ChangeLayout();
        }
    };

    public final TALOrientationEventListener.ScreenDirectionChangedListener directionChangedListener = new TALOrientationEventListener.ScreenDirectionChangedListener() {
        @Override
        public void onScreenDirectionChanged(int newDirection, int preDirection) {
            // new direction and current orientation disagree: swap capture width and height
            if (((newDirection == 1 || newDirection == 9) &&
                    (m_orientation == 0 || m_orientation == 8)) ||
                    ((newDirection == 0 || newDirection == 8) &&
                            (m_orientation == 1 || m_orientation == 9))) {
                // Read before the calls below overwrite m_captureWidth and m_captureHeight; with
                // 640x360 and m_orientation 0, a new direction of 1 gives 360x640.
                int captureWidth = m_captureHeight;
                int captureHeight = m_captureWidth;
                    // The aspect ratio changes here, so this call skips the encoder update and the
                    // explicit encoder call below supplies it; its width 360 is rounded up to 368.
                    setCameraCapturerConfiguration(captureWidth, captureHeight, m_capFrameRate);
                    setVideoEncoderConfiguration(captureWidth, captureHeight, m_encodeFrameRate, m_bitRate);
            } else {
                // Re-applying the same size refreshes orientation and degrees and, since the ratio
                // is unchanged, re-sends both camera and encoder settings.
                setCameraCapturerConfiguration(m_captureWidth, m_captureHeight, m_capFrameRate);
            }
        }
    };

    public TalLiveCapture() {
        // The publisher must exist first, because every setter below dereferences it.
        mUipublisher = new UIPublisher(1, mPublisherCallback);
        // Reads overlay 0, the same id getCameraOverlay's wrapper uses, so the camera overlay
        // starts from the publisher's own values.
        m_camear_params = from(mUipublisher.getOverlayFile(0));

        // Pushes all defaults once; the capture call sees an unchanged aspect ratio, so it sends
        // encoder settings too, and setGop sends them again.
        setMirrorMode(m_mirrorMode);
        setRotate(m_rotate);
        setCameraCapturerConfiguration(m_captureWidth, m_captureHeight, m_capFrameRate);
        setVideoEncoderConfiguration(m_encodeWidth, m_encodeHeight, m_encodeFrameRate, m_bitRate);
        setGop(m_bGoptime);
    }

    private void updateCameraParams() {
        // Rotation and the filter flag travel as string properties, the filter as "1" or "0".
        UIMediaData data = new UIMediaData("device://");
        data.setVideoWidth(m_captureWidth);
        data.setVideoHeight(m_captureHeight);
        data.setVideoFrameRate(m_capFrameRate);
        data.setProperty("rotate", String.valueOf(m_rotate));
        data.setProperty("video_filter", m_bVideoFilter ? "1" : "0");
        this.mUipublisher.SetCameraParam(data);
    }

    private void updateEncoderParams() {
        // Any non-positive setting makes this a silent no-op, leaving the publisher on its
        // previous encoder settings.
        if (m_bitRate <= 0 || m_encodeFrameRate <= 0 || m_encodeWidth <= 0 || m_encodeHeight <= 0 || m_captureWidth <= 0
                || m_captureHeight <= 0) {
            return;
        }

        UIMediaData in_pMediaData = new UIMediaData("VideoEncoder");
        in_pMediaData.setVideoBitrate(m_bitRate * 1000);
        in_pMediaData.setVideoFrameRate(m_encodeFrameRate);
        in_pMediaData.setVideoWidth(m_encodeWidth);
        in_pMediaData.setVideoHeight(m_encodeHeight);
        in_pMediaData.setProperty("keyInterval", String.valueOf(m_bGoptime * m_encodeFrameRate));

        this.mUipublisher.UpdateEncoderParam(in_pMediaData);
    }

    private void updateOrientationAndDegrees(int orientation, int degrees) {
        TALLog.debug("[OrientationEvent] orientation:" + orientation + " degrees:" + degrees);
        // Only stores the values; callers then call updateCameraParams to send the new rotation.
        m_orientation = orientation;
        if (m_rotate != degrees) {
            m_rotate = degrees;
        }
    }

    @Override
    public int GetPlayerViewContentMode() {
        return mUipublisher.getRenderMode();
    }

    @Override
    public void SetPlayerViewContentMode(int renderMode) {
        mUipublisher.setRenderMode(renderMode);
    }

    public CaptureCommon.IOverlayFile addOverlayFile(String filename, CaptureCommon.OverlayFileParam params) {
        // The new overlay is registered with the publisher as soon as it is constructed.
        return new OverlayFile(mUipublisher, filename, params);
    }

    @Override
    public boolean addPushURL(String url) {
        // The ID is the smallest one not held by any stored URL, so live IDs never repeat.
        // Re-adding an existing URL overwrites its ID.
        int id = 0;
        while (m_publishUrls.containsValue(id)) id++;
        m_publishUrls.put(url, id);
        return true;
    }

    @Override
    public void addStatusChangedListener(CaptureCommon.OnStatusChangedListener listener) {
        // Duplicate adds have no effect because the listeners are held in a set.
        synchronized (statusListenerLock) {
            mOnStatusChangedListeners.add(listener);
        }
    }

    @Override
    public void destory() {
        // A second call only logs, since the first call nulls the publisher.
        if (this.mUipublisher == null) {
            TALLog.error("destroy(), invalid capture.");
            return;
        }
        disableDetectDirectionChange();
        // Listeners are cleared before release, so messages already queued find an empty set or a
        // null listener and are dropped.
        removeAllStatusChangedListeners();
        removeStatisticsListener();
        removeRealTimeVolumeLevelChangeListener();
        mUipublisher.release();
        mUipublisher = null;
    }

    @Override
    public void disableDetectDirectionChange() {
        // Passing null detaches directionChangedListener, so orientation changes no longer resize
        // capture.
        APP.getInstance().setScreenDirectionListener(null);
    }

    public void enableBeautiful(boolean enable) {
        m_bVideoFilter = enable;
        updateCameraParams();
    }

    @Override
    public void enableDetectDirectionChange() {
        APP.getInstance().setScreenDirectionListener(directionChangedListener);
    }

    public UIMediaData from(CaptureCommon.OverlayFileParam params, String clsName) {
        UIMediaData pMediaData = new UIMediaData(clsName);
        // Locale.US keeps '.' as the decimal point whatever the device locale, which the parser
        // below relies on; w=1, h=1, t=1, x=0.5 gives "[1.000000,0,0,0; 0,1.000000,0,0;
        // 0,0,1.000000,0; 0.500000,0.000000,0.000000,1]".
        pMediaData.setProperty("matrix", String.format(Locale.US, "[%f,0,0,0; 0,%f,0,0; 0,0,%f,0; %f,%f,%f,1]", params.w, params.h, params.t,
                params.x, params.y, params.z));
        pMediaData.setProperty("alpha", String.valueOf(params.alpha));
        pMediaData.setProperty("euler", String.format(Locale.US, "%f,%f,%f", params.raw, params.pitch, params.roll));
        // Every overlay built here is marked to loop.
        pMediaData.setProperty("loopStream", "1");
        pMediaData.setProperty("volume", String.valueOf(params.volume));
        return pMediaData;
    }

    public CaptureCommon.OverlayFileParam from(UIMediaData img) {
        CaptureCommon.OverlayFileParam OverlayFileParamData = new CaptureCommon.OverlayFileParam();
        try {
            String matrix_s = img.getProperty("matrix");

            // Reverses the matrix format above: the scale values come from the diagonal and x, y
            // and z from the fourth row.
            String[] line = matrix_s.split(";");
            if (line.length >= 4) {
                // substring(1) drops the leading '['; the leading spaces left after splitting on
                // ';' are accepted by Float.parseFloat, and the trailing "1]" in the last row is
                // never parsed.
                OverlayFileParamData.w = Float.parseFloat((line[0].substring(1).split(","))[0]);
                OverlayFileParamData.h = Float.parseFloat((line[1].split(","))[1]);
                OverlayFileParamData.t = Float.parseFloat((line[2].split(","))[2]);

                String[] spos = line[3].split(",");
                OverlayFileParamData.x = Float.parseFloat(spos[0]);
                OverlayFileParamData.y = Float.parseFloat(spos[1]);
                OverlayFileParamData.z = Float.parseFloat(spos[2]);
            }

            // Fields are parsed in the order matrix, euler, volume, alpha, so an exception in an
            // earlier group leaves every later one at its OverlayFileParam default.
            String euler = img.getProperty("euler");
            String[] eulerparams = euler.split(",");
            if (eulerparams.length >= 3) {
                OverlayFileParamData.raw = Float.parseFloat(eulerparams[0]);
                OverlayFileParamData.pitch = Float.parseFloat(eulerparams[1]);
                OverlayFileParamData.roll = Float.parseFloat(eulerparams[2]);
            }

            String volume = img.getProperty("volume");
            OverlayFileParamData.volume = Float.parseFloat(volume);

            String alpha = img.getProperty("alpha");
            OverlayFileParamData.alpha = Float.parseFloat(alpha);
        } catch (Exception e) {
            // missing or malformed properties keep the values parsed so far
        }
        return OverlayFileParamData;
    }

    public CaptureCommon.IOverlayFile getCameraOverlay() {
        // Returns a new wrapper for id 0 on each call, but all wrappers share m_camear_params, so
        // edits through one are seen by the others.
        return new OverlayFile(mUipublisher, m_camear_params);
    }

    public UIPublisher getPublisherInternal()
    {
        return mUipublisher;
    }

    @Override
    public Object getPreviewView() {
        return mUipublisher.getPreviewView();
    }

    @Override
    public CaptureMediaStatistics[] getStatistics() {
        return mUipublisher.GetStatistics();
    }

    @Override
    public boolean isAudioMuted() {
        return isLocalAudioMuted();
    }

    @Override
    public boolean isLocalAudioMuted() {
        return mUipublisher.isLocalAudioMuted();
    }

    @Override
    public boolean isLocalVideoMuted() {
        return mUipublisher.isLocalVideoMuted();
    }

    @Override
    public boolean isStreamAudioMuted() {
        return mUipublisher.isStreamAudioMuted();
    }

    @Override
    public boolean isStreamVideoMuted(String url) {
        // Answers from the local map only: false for any URL never changed through
        // muteStreamVideo.
        Boolean ret = m_sendAudioOnlyUrls.get(url);
        if (ret != null)
            return ret;
        else
            return false;
    }

    @Override
    public boolean isVideoMuted() {
        return isLocalVideoMuted();
    }

    @Override
    public void muteAudio(boolean mute) {
        muteLocalAudio(mute);
    }

    @Override
    public boolean muteLocalAudio(boolean mute) {
        return mUipublisher.muteLocalAudio(mute);
    }

    @Override
    public boolean muteLocalVideo(boolean mute) {
        return mUipublisher.muteLocalVideo(mute);
    }

    @Override
    public boolean muteStreamAudio(boolean mute) {
        return mUipublisher.muteStreamAudio(mute);
    }

    @Override
    public boolean muteStreamVideo(String url, boolean mute) {
        // A return of 0 from the publisher counts as success; only then is the flag recorded, and
        // startPush later applies it to that URL.
        if ((this.mUipublisher.ControlPushUrlAudioOnly(url, mute)) == 0) {
            m_sendAudioOnlyUrls.put(url, mute);
            return true;
        }
        return false;

    }

    @Override
    public void muteVideo(boolean mute) {
        muteLocalVideo(mute);
    }

    @Override
    public void pushExternalAudioFrame(byte[] frame, long timestamp) {
        this.mUipublisher.pushExternalAudio(frame, timestamp);
    }

    @Override
    public void pushExternalVideoFrame(CaptureCommon.VideoFrame frame) {
        this.mUipublisher.pushExternalVideoFrame(frame);
    }

    @Override
    public void removeAllPushURLs() {
        // Like removePushURL, this only edits the local map and takes effect at the next
        // startPush.
        m_publishUrls.clear();
    }

    @Override
    public void removeAllStatusChangedListeners() {
        synchronized (statusListenerLock) {
            mOnStatusChangedListeners.removeAll(mOnStatusChangedListeners);
        }
    }

    @Override
    public void removePushURL(String url) {
        m_publishUrls.remove(url);
    }

    @Override
    public void removeRealTimeVolumeLevelChangeListener() {
        synchronized (realTimeVolumeLevelChangeListenerLock){
            onCaptureRealTimeVolumeLevelChangeListener = null;
            realTimeVolumeLevelChangeListenerLock.set(false);
        }
    }

    @Override
    public void removeStatisticsListener() {
        synchronized (statisticsListenerLock) {
            onCaptureStatisticsListener = null;
            statisticsListenerLock.set(false);
        }
    }

    @Override
    public void removeStatusChangedListener(CaptureCommon.OnStatusChangedListener listener) {
        synchronized (statusListenerLock) {
            mOnStatusChangedListeners.remove(listener);
        }
    }

    @Override
    public int sendMediaSideInfo(byte[] mediasideinfo) {
        final int mediasize = 4096;
        // Accepts 1 to 4096 bytes; empty or larger payloads return -1 without reaching the
        // publisher.
        if (mediasideinfo.length > mediasize || mediasideinfo.length == 0) {
            return -1;
        }

        int ret = this.mUipublisher.SendMediaSideInfo(mediasideinfo, mediasideinfo.length);
        return ret;
    }

    @Override
    public void setAudioRecordParameters(int sampleRate, int numberOfChannels, int bytesPerSample, int mode) {

        this.mUipublisher.setAudioRecordParameters(sampleRate, numberOfChannels, bytesPerSample);

    }

    @Override
    public void setAudioSink(CaptureCommon.CaptureAudioSinkListener listener) {
        this.mUipublisher.setAudioSink(listener);
    }

    @Override
    public boolean setCameraCapturerConfiguration(int width, int height, int frameRate) {
        TALLog.debug("[TalLiveCapture] setResolution " + width + "x" + height);
        // Non-positive values are rejected before any field changes.
        if (width <= 0 || height <= 0 || frameRate <= 0) {
            return false;
        }
        int oldCaptureWidth = m_captureWidth;
        int oldCaptureheight = m_captureHeight;

        m_captureWidth = width;
        m_captureHeight = height;
        m_capFrameRate = frameRate;

        int orientation = APP.getInstance().getOrientation();
        int degrees = APP.getInstance().getDegrees();
        updateOrientationAndDegrees(orientation, degrees);

        // Compares ratios by cross-multiplying, avoiding division: 640x360 to 1280x720 gives 640 ×
        // 720 = 360 × 1280 = 460800 and re-sends encoder settings, while 640x360 to 360x640 does
        // not.
        if ((oldCaptureWidth * m_captureHeight) == (oldCaptureheight * m_captureWidth)) {
            // 宽高比不变时, 更新编码参数
            updateEncoderParams();
        }

        // Camera settings, including the rotation just read, are always sent.
        updateCameraParams();
        return true;
    }

    @Override
    public boolean setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        if (sampleRate <= 0 || channels <= 0)
            return false;
        this.mUipublisher.enableExternalAudio(enabled, sampleRate, channels);
        return true;
    }

    @Override
    public int setExternalVideoSource(boolean enabled) {
        return this.mUipublisher.SetExternalVideoSource(enabled);
    }

    @Override
    public void setGop(int gop) {
        // A non-positive GOP is ignored and keeps the previous value.
        if (gop > 0) {
            m_bGoptime = gop;
            updateEncoderParams();
        }
    }

    @Override
    public void setMirrorMode(CaptureCommon.MirrorMode mirrorMode) {
        // The field is updated only after the publisher call returns.
        this.mUipublisher.SetMirrorMode(mirrorMode.getValue());
        m_mirrorMode = mirrorMode;
    }

    @Override
    public boolean setPreviewView(Object window) {
        return this.mUipublisher.setPreviewView(window);
    }

    @Override
    public int setPreviewVolume(float volume) {
        // Scaled and truncated to an int, so 0.75 becomes 750.
        volume = volume * 1000;
        return mUipublisher.SetPreviewVolume((int) volume);
    }

    @Override
    public boolean setPushUrlAudioOnly(String pushURL, boolean audioOnly) {
        // Same path as muteStreamVideo, including recording the flag only on success.
        return muteStreamVideo(pushURL, audioOnly);
    }

    @Override
    public void setRealTimeVolumeLevelChangeListener(CaptureCommon.OnCaptureRealTimeVolumeLevelChangeListener listener) {
        synchronized (realTimeVolumeLevelChangeListenerLock){
            onCaptureRealTimeVolumeLevelChangeListener = listener;
            realTimeVolumeLevelChangeListenerLock.set(true);
        }
    }

    @Override
    public void setRecordFilePath(String filepathname) {
        UIMediaData pMediaData = new UIMediaData("Record");
        pMediaData.setProperty("filePathName", filepathname);
        mUipublisher.SetRecordParam(pMediaData);

    }

    @Override
    public void setRecordType(CaptureCommon.RecordType type) {
        UIMediaData pMediaData = new UIMediaData("ffsink://tmp." + type.toString());
        mUipublisher.SetRecordType(pMediaData);
    }

    @Override
    public void setRotate(int rotate) {
        m_rotate = rotate;
        TALLog.debug("[TalLiveCapture] setRotate:" + m_rotate);

        // Sent at once, unlike the orientation path, which stores degrees and sends them with the
        // next capture update.
        updateCameraParams();
    }

    @Override
    public void setStatisticsListener(CaptureCommon.OnCaptureStatisticsListener listener) {
        synchronized (statisticsListenerLock) {
            onCaptureStatisticsListener = listener;
            statisticsListenerLock.set(true);
        }
    }

    @Override
    public boolean setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate) {
        if (width <= 0 || height <= 0 || frameRate <= 0 || bitrate <= 0) {
            return false;
        }

        // Width is rounded up to a multiple of 16: 640 stays 640, 360 becomes 368, 641 becomes
        // 656; height is kept as given.
        m_encodeWidth = (width + 15) & ~15;
        m_encodeHeight = height;
        m_encodeFrameRate = frameRate;
        m_bitRate = bitrate;
        updateEncoderParams();
        return true;
    }

    @Override
    public void setVideoSink(CaptureCommon.CaptureVideoSinkListener listener) {
        this.mUipublisher.setVideoSink(listener);
    }

    @Override
    public int snapshot(int timestamp) {
        // Post-increment, so the first snapshot gets index 0 and each call gets the next.
        return this.mUipublisher.snapshot(timestamp, this.snapshotIndex++);
    }

    @Override
    public void startPreview() {
        mUipublisher.StartPreview();
    }

    @Override
    public void startPush() {
        UIMediaData pMediaData = new UIMediaData("VideoEncoder");
        pMediaData.setProperty("algorithm", m_videoAlgo);
        pMediaData.setProperty("mb_tree", "1");
        pMediaData.setProperty("temporalLayerNum", "1");
        pMediaData.setProperty("spatialLayerNum", "1");


        // Falls back to 30 frames per GOP second if the encode frame rate is 0, so the interval is
        // never 0 for a positive GOP.
        pMediaData.setProperty("keyInterval", String.valueOf(m_encodeFrameRate != 0 ? m_bGoptime * m_encodeFrameRate : m_bGoptime * 30));
        pMediaData.setVideoBitrate(m_bitRate * 1000);
        pMediaData.setVideoFrameRate(m_encodeFrameRate);
        pMediaData.setVideoWidth(m_encodeWidth);
        pMediaData.setVideoHeight(m_encodeHeight);
        // Integer arithmetic: with capture 1280x720 and encode 640x360 this gives 1280 × 360 / 640
        // = 720; with the defaults it gives 360.
        pMediaData.setPixelWidth(m_captureWidth * m_encodeHeight / m_encodeWidth);
        pMediaData.setPixelHeight(m_captureHeight);

        mUipublisher.SetVideoCompressAlgo(pMediaData);

        UIMediaData audiodata = new UIMediaData("AudioEncoder");
        // Audio encoding is fixed here at mono, 32000 Hz and 16000 bit rate, independent of
        // setAudioRecordParameters.
        audiodata.setProperty("algorithm", "Fdk-AAC");
        audiodata.setAudioChanel(1);
        audiodata.setAudioSampleRate(32000);
        audiodata.setAudioBitRate(16000);

        mUipublisher.SetAudioCompressAlgo(audiodata);

        if (this.m_publishUrls.size() > 0) {
            // Array order follows HashMap iteration, which is unspecified; each URL keeps the ID
            // from addPushURL.
            UIMediaData[] urls = new UIMediaData[this.m_publishUrls.size()];
            int i = 0;
            Set<Map.Entry<String, Integer>> set = m_publishUrls.entrySet();

            for (Map.Entry<String, Integer> entry : set) {
                UIMediaData url = new UIMediaData("url");
                url.setProperty("publishUrl", entry.getKey());
                url.setProperty("publishUrlID", entry.getValue().toString());
                Boolean ret = m_sendAudioOnlyUrls.get(entry.getKey());
                // URLs never passed to muteStreamVideo leave the audio-only setting at its
                // UIMediaData default.
                if (ret != null)
                    url.setSendAudioOnly(ret);
                urls[i++] = url;
            }

            // With no URLs stored this call is skipped, so publishing starts without a list from
            // this method.
            this.mUipublisher.SetPublishUrls(urls);
        }
        mUipublisher.StartPublish();
    }

    @Override
    public void startRecord() {
        mUipublisher.StartRecord();
    }

    @Override
    public void startShareSourceWith(IRtcCapture mPublisher) {
        // Needs a TalRtcCapture; any other IRtcCapture implementation throws ClassCastException
        // here.
        this.mUipublisher.startShareSourceWith(((TalRtcCapture)mPublisher).getPublisherInternal().getShareSource());
    }

    @Override
    public void stopPreview(boolean bTransBlackFrame) {
        mUipublisher.StopPreview(bTransBlackFrame);
    }

    @Override
    public void stopPush() {
        mUipublisher.StopPublish();
    }

    @Override
    public void stopRecord() {
        mUipublisher.StopRecord();
    }

    @Override
    public void switchCamera() {
        mUipublisher.switchCamera();
    }

    /**
     * An inner class so it can reuse the enclosing from() converter; m_id is the publisher's
     * handle for this overlay.
     */
    public class OverlayFile implements CaptureCommon.IOverlayFile {
        public int m_id;
        public UIPublisher m_owner;
        public CaptureCommon.OverlayFileParam m_params;

        public OverlayFile(UIPublisher owner, String filename, CaptureCommon.OverlayFileParam params) {
            m_owner = owner;
            m_params = params;

            UIMediaData img = from(params, "ffsrc://" + filename);
            m_id = mUipublisher.addOverlayFile(img);
        }

        public OverlayFile(UIPublisher owner, CaptureCommon.OverlayFileParam params) {
            m_owner = owner;
            m_params = params;
            // Id 0 addresses the camera overlay read in the constructor, so no new overlay is
            // registered.
            m_id = 0;
        }

        @Override
        public void commit() {
            // Sends the current m_params under m_id; setAlpha, setEuler and setVolume only change
            // m_params and take effect here.
            UIMediaData img = from(m_params, "");
            m_owner.setOverlayFile(m_id, img);
        }

        @Override
        public int destory() {
            // Returns the publisher's result for removing this overlay's id.
            return m_owner.removeOverlayFile(m_id);
        }

        @Override
        public CaptureCommon.OverlayFileParam getParameter() {
            return m_params;
        }

        @Override
        public void pause() {
            m_owner.pauseOverlayFileName(m_id);
        }

        @Override
        public void resume() {
            m_owner.resumeOverlayFileName(m_id);
        }

        @Override
        public void setAlpha(float alpha) {
            m_params.alpha = alpha;
        }

        @Override
        public void setEuler(float raw, float pitch, float roll) {
            m_params.raw = raw;
            m_params.pitch = pitch;
            m_params.roll = roll;
        }

        @Override
        public int setOverlayFile(CaptureCommon.OverlayFileParam params) {
            UIMediaData img = from(params, "");
            // Replaces the stored parameters before sending, so getParameter returns the new
            // object even if the publisher call fails.
            m_params = params;
            return m_owner.setOverlayFile(m_id, img);
        }

        @Override
        public void setVolume(float volume) {
            m_params.volume = volume;
        }
    }
}
