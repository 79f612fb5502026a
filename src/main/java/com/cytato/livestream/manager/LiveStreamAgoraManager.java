/*
 * Creates the Agora RtcEngine once and keeps it, together with its default encoder configuration,
 * in the enum singleton's public fields.
 */
package com.cytato.livestream.manager;

import android.content.Context;

import com.cytato.livestream.SDKConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

public enum LiveStreamAgoraManager {

    LIVE_STREAM_AGORA_MANAGER;
    public   RtcEngine mRtcEngine = null;
    public VideoEncoderConfiguration configuration;//默认的配置

    public VideoEncoderConfiguration getConfiguration() {
        return configuration;
    }

    /**
     *  初始化engine 并且做初始化的参数
     * @param activity
     * @param agoraKey
     * @param mRtcEventHandler
     */
    public RtcEngine initAgoraEngine(Context activity, String agoraKey, IRtcEngineEventHandler mRtcEventHandler){
        try {
            // Only the first successful call creates the engine; later calls return it and ignore
            // the new context, key and handler.
            if (mRtcEngine == null) {
                mRtcEngine = RtcEngine.create(activity, agoraKey, mRtcEventHandler);
                // Remote audio streams start out muted by default.
                mRtcEngine.setDefaultMuteAllRemoteAudioStreams(true);
                int[] resolution = SDKConfig.getPreviewResolution();
                // The encoder takes the preview resolution as width then height, runs at 15 fps
                // and uses adaptive orientation.
                configuration = new VideoEncoderConfiguration(resolution[0], resolution[1], VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,SDKConfig.getPreViewFrameRate(),VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                mRtcEngine.setVideoEncoderConfiguration(configuration);
            }
            return mRtcEngine;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
