/*
 * Wraps a UIPlayer as an ILivePlayer that pulls and renders a live stream from a URL, and forwards
 * the player's events to registered listeners. Each UIPlayer callback becomes a Message whose what
 * is one of the STATE_ constants, posted to m_MessageDispatch. That handler's callback copies the
 * listener set under mListenerLock, records the message type in mCurrentState and calls the
 * matching listener method. play() reads mCurrentState to decide whether to stop first. The
 * control methods mostly delegate to mUiplayer and keep the mute flags and last volume here; after
 * destroy() mUiplayer is null, and the methods that check for it log and return.
 */
package com.garrora.mediasdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class TalLivePlayer implements ILivePlayer {
	public final static String TAG = "TalLivePlayer";

	/**
	 * Message codes for m_MessageDispatch, and also the values of mCurrentState: any code, not
	 * only the lifecycle ones, becomes the current state once its message is handled.
	 */
	public final static int	STATE_IDEL = 0;
	public final static int	STATE_START = 1;
	public final static int	STATE_STOP = 2;
	public final static int	STATE_START_BUFFERING = 3;
	public final static int	STATE_STOP_BUFFERING = 4;
	public final static int	STATE_NETWORK_CONNECTED = 5;
	public final static int	STATE_FIRST_PACKET = 6;
	public final static int	STATE_VIDEO_SIZE = 7;
	public final static int	STATE_ERROR = 8;
	public final static int	STATE_STATISTICS = 9;
	public final static int	STATE_REAL_VOLUME = 10;
	public final static int	STATE_SIDE_INFO = 11;
	public final static int	STATE_FIRST_REMOTE_AudioFrame	= 12;
	/**
	 * Its boolean value is not read here; the object serves as the monitor guarding mListeners.
	 */
	public final AtomicBoolean		mListenerLock		= new AtomicBoolean();
    /**
     * Acts as both a switch and a monitor: onPlayerRealTimeVolumeChanged posts levels only while
     * it holds true, and the STATE_REAL_VOLUME dispatch synchronizes on it.
     */
    public final AtomicBoolean    realTimeVolumeLevelChangeListenerLock    = new AtomicBoolean(false);
	public boolean		isMuted	= false;
	public boolean		isMutedVideo	= false;
	public int snapshotIndex = 0;
	/**
	 * The volume restored on unmute; only setVolume changes it, so unmuting before any setVolume
	 * call applies 999.
	 */
	public int volume     = 999;

	public boolean		m_clearWhenstop		= true;
	/**
	 * Built without an explicit Looper, so it binds to the looper of the thread that constructs
	 * this player, and every listener callback runs on that thread whatever thread UIPlayer
	 * reports from.
	 */
	public Handler		m_MessageDispatch	= new Handler(new Handler.Callback() {
		@Override

		public boolean handleMessage(Message msg) {
			ArrayList<ILivePlayer.LivePlayerListener> listenersClone;

			// The set is copied under the lock so listeners are called outside it, and a listener
			// may add or remove listeners during a callback without disturbing the iteration.
			synchronized (mListenerLock) {
				listenersClone = new ArrayList<ILivePlayer.LivePlayerListener>();

				for (ILivePlayer.LivePlayerListener listener : mListeners) {
					listenersClone.add(listener);
				}

				// With no listeners the message is dropped before mCurrentState is assigned, so
				// state changes are tracked only while at least one listener is registered.
				if (mListeners.size() == 0) {
					Log.w(TAG, "the Listener is not set");
					return false;
				}
			}
			// Assigned for every message type, so after a STATE_VIDEO_SIZE message it holds 7, and
			// the next play() will stop the player before playing again.
			mCurrentState = msg.what;
			if (msg.what == STATE_START) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onStarted();
				}
			} else if (msg.what == STATE_START_BUFFERING) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onStartBuffering();
				}
			} else if (msg.what == STATE_STOP_BUFFERING) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onStopBuffering();
				}
			} else if (msg.what == STATE_STOP) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onStopped();
				}
			} else if (msg.what == STATE_NETWORK_CONNECTED) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onNetworkConnected();
				}
			} else if (msg.what == STATE_FIRST_PACKET) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onFirstPacket();
				}
			} else if (msg.what == STATE_VIDEO_SIZE) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onVideoSize(msg.arg1, msg.arg2);
				}
			} else if (msg.what == STATE_STATISTICS) {
				// 码率、帧率等信息
				PlayMediaStatistics pmStatistics = (PlayMediaStatistics) msg.obj;

				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onPlayerStatistics(pmStatistics);
				}
			} else if (msg.what == STATE_REAL_VOLUME) {
			    synchronized(realTimeVolumeLevelChangeListenerLock) {
                    for (ILivePlayer.LivePlayerListener listener : listenersClone) {
                        listener.onPlayerRealTimeVolumeLevelChange(msg.arg1);
                    }
                }
            }else if (msg.what == STATE_ERROR) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onError((TALPlayerError) msg.obj);
				}
			} else if (msg.what == STATE_SIDE_INFO) {
				// The key must match the one written in onRecvMediaSideInfo.
				byte[] info =  msg.getData().getByteArray("sideoinfo");
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onRecvMediaSideInfo(info);
				}
			} else if (msg.what == STATE_FIRST_REMOTE_AudioFrame) {
				for (ILivePlayer.LivePlayerListener listener : listenersClone) {
					listener.onFirstAudioFrame();
				}
			}
			return false;
		}
	});
	/**
	 * Receives events from the UIPlayer and only packages them into messages; no listener is
	 * called directly from here.
	 */
	public UIPlayer	mUiplayer	= new UIPlayer(1, new UIPlayer.IPlayerCallback() {

		@Override
		public void onError(int ret) {
			// Assigned directly, before the message is handled, so play() sees the error state
			// even when no listener is registered.
			mCurrentState = STATE_ERROR;
			
			TALPlayerError pErrCode;
			// Codes 0, 1, 2 and 16 map to their own error values; any other code, including -1,
			// becomes TALMediaErrorUnknown.
			if (0 == ret)
				pErrCode = TALPlayerError.TALMediaErrorNoError;
			else if (1 == ret)
				pErrCode = TALPlayerError.TALMediaErrorBadStream;
			else if (2 == ret)
				pErrCode = TALPlayerError.TALMediaErrorConnectStreamFailed;
			else if (16 == ret)
				pErrCode = TALPlayerError.TALMediaErrorInternalError;
            else if (-1 == ret)
                pErrCode = TALPlayerError.TALMediaErrorUnknown;
			else
				pErrCode = TALPlayerError.TALMediaErrorUnknown;
			
			Message msg = new Message();
			msg.what = STATE_ERROR;

			msg.obj = pErrCode;
			m_MessageDispatch.sendMessage(msg);
		}

		@Override
		public void onNetworkConnected() {
			m_MessageDispatch.sendEmptyMessage(STATE_NETWORK_CONNECTED);
		}

		@Override
		public void onTsStart() {
			m_MessageDispatch.sendEmptyMessage(STATE_START);
		}

		@Override
		public void onTsStop() {
			m_MessageDispatch.sendEmptyMessage(STATE_STOP);
		}

		@Override
		public void onStartBuffer() {
			m_MessageDispatch.sendEmptyMessage(STATE_START_BUFFERING);
		}

		@Override
		public void onStopBuffer() {
			m_MessageDispatch.sendEmptyMessage(STATE_STOP_BUFFERING);
		}

		// End of source reaches listeners through onError with TALMediaErrorEndOfStream, and
		// mCurrentState becomes STATE_ERROR when that message is handled.
		@Override
		public void onEndOfSource() {
			Message msg = new Message();
			msg.what = STATE_ERROR;

			msg.obj = TALPlayerError.TALMediaErrorEndOfStream;
			m_MessageDispatch.sendMessage(msg);
		}

		@Override
		public void onFirstPacket() {
			m_MessageDispatch.sendEmptyMessage(STATE_FIRST_PACKET);
		}

        @Override
        public void onFirstAudioFrame() {
            TALLog.debug("onFirstAudioFrame()");
            m_MessageDispatch.sendEmptyMessage(STATE_FIRST_REMOTE_AudioFrame);
        }

		@Override
		public void onVideoSize(int width, int height) {
			TALLog.debug("onVideoSize(): " + width + " x " + height);
			Message msg = new Message();
			msg.what = STATE_VIDEO_SIZE;
			msg.arg1 = width;
			msg.arg2 = height;
			m_MessageDispatch.sendMessage(msg);
		}

		/**
		 * 与服务器连接质量指标
		 */
		@Override
		public void onPlayerStatistics(UIPlayer.TsStatistics video, UIPlayer.TsStatistics audio) {
			// Flattens the separate audio and video statistics into one object; the relay server
			// is taken from the video side only.
			PlayMediaStatistics playStatistics = new PlayMediaStatistics();
			
			playStatistics.a.as.channel = audio.channel;
			playStatistics.a.as.samplerate = audio.samplerate;
			playStatistics.a.as.volume = audio.volume;
            playStatistics.a.as.realTimeVolume = audio.realTimeVolume;

			playStatistics.a.renderFrameRate = audio.renderFrameRate;

			playStatistics.a.codecBitRate = audio.codecBitRate;
			playStatistics.a.codecFrameRate = audio.codecFrameRate;
			playStatistics.a.transBitRate = audio.transBitRate;

			playStatistics.v.vs.width = video.width;
			playStatistics.v.vs.height = video.height;

			playStatistics.v.renderFrameRate = video.renderFrameRate;

			playStatistics.v.codecBitRate = video.codecBitRate;
			playStatistics.v.codecFrameRate = video.codecFrameRate;
			playStatistics.v.transBitRate = video.transBitRate;
			

			playStatistics.a.jitter = audio.jitter;
			playStatistics.a.pktLostCount = audio.pktLostCount;
			playStatistics.a.pktLostRate = audio.pktLostRate;
			playStatistics.a.ssrc = audio.ssrc;

			playStatistics.v.jitter = video.jitter;
			playStatistics.v.pktLostCount= video.pktLostCount;
			playStatistics.v.pktLostRate = video.pktLostRate;
			playStatistics.v.ssrc = video.ssrc;
			playStatistics.v.streamNetworkQuality = video.streamNetworkQuality;

			playStatistics.relaySvr = video.relaySvr;

			// the callback may come from another thread, so hand the result to the handler
			m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_STATISTICS, playStatistics));
		}

        @Override
        public void onStreamNotReady(){
            // do nothing
        }

		@Override
		public void onRecvMediaSideInfo(byte[] info) {
			
			// The byte array travels in a Bundle under the key sideoinfo rather than in msg.obj.
			Message msg = m_MessageDispatch.obtainMessage(STATE_SIDE_INFO);
			Bundle data = new Bundle();
			data.putByteArray("sideoinfo", info);
			msg.setData(data);
			m_MessageDispatch.sendMessage(msg);
		}

        @Override
        public void onPlayerRealTimeVolumeChanged(int level) {
            // Levels are dropped here unless the flag is true, so nothing is queued while
            // real-time volume reporting is off.
            if(realTimeVolumeLevelChangeListenerLock.get()){
                m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_REAL_VOLUME, level,0));
            }

        }
	});
	/**
	 * Being a set, adding the same listener twice registers it once; every access is guarded by
	 * mListenerLock.
	 */
	public HashSet<ILivePlayer.LivePlayerListener>	    mListeners	    = new HashSet<ILivePlayer.LivePlayerListener>();
	public String	mUrl	            = null;
	public int	mCurrentState	    = STATE_IDEL;

	@Override
	public int GetPlayerViewContentMode() {
		return mUiplayer.getRenderMode();
	}

	@Override
	public void SetPlayerViewContentMode(int mode) {
		mUiplayer.setRenderMode(mode);
	}

	@Override
	public void addListener(LivePlayerListener listener) {
		synchronized (mListenerLock) {
			mListeners.add(listener);
		}
	}

	/**
	 * Listeners are removed before release, so messages still queued are dropped in handleMessage
	 * instead of reaching listeners of a released player; a second call only logs an error.
	 */
	public void destroy() {
		if (mUiplayer == null) {
			TALLog.error("destroy(), invalid player.");
			return;
		}

		removeAllListeners();
		mUiplayer.release();
		mUiplayer = null;
	}

	@Override
	public void enableChangePlaySpeed(boolean enable) {
		mUiplayer.enableChangePlaySpeed(enable);
	}

	@Override
	public PlayMediaStatistics[] getStatistics() {
		if (mUiplayer == null) {
			TALLog.error("PlayMediaStatistics(), invalid player.");
			return null;
		}

		return mUiplayer.GetStatistics();
	}

	@Override
	public Object getView() {
		return mUiplayer.getView();
	}

	@Override
	public boolean isMuted() {
		return isMuted;
	}

	@Override
	public boolean isPlaying() {
		if (mUiplayer == null) {
			TALLog.error("isPlaying(), invalid player.");
			return false;
		}

		return mUiplayer.IsPlaying();
	}

	@Override
	public boolean isStreamAudioMuted() {
		return isMuted;
	}

	@Override
	public boolean isStreamVideoMuted() {
		return isMutedVideo;
	}

	@Override
	public void mute(boolean mute) {
		if (mUiplayer == null) {
			TALLog.error("mute(), invalid player.");
			return;
		}
		
		// Muting sets the player volume to 0 without touching volume, so unmuting restores the
		// last value given to setVolume; the setVolume result is ignored and isMuted is updated
		// either way.
		if(mute){
			mUiplayer.setVolume(0);
		}else{
			 mUiplayer.setVolume(volume);
		}
		isMuted = mute;
	}

	@Override
	public boolean muteStreamAudio(boolean mute) {
		if (mUiplayer == null) {
			TALLog.error("mute(), invalid player.");
			return false;
		}
		// Unlike mute(), isMuted changes only when setVolume returns 0, and any other return is
		// reported as false.
		if(mute){
			if(0 == mUiplayer.setVolume(0)){
				isMuted = mute;
				return true;
			}else{
				return false;
			}
		}else{
			if(0 == mUiplayer.setVolume(volume)){
				isMuted = mute;
				return true;
			}else{
				return false;
			}
		}
			
		
	}

	@Override
	public boolean muteStreamVideo(boolean mute) {
		if (mUiplayer == null) {
			TALLog.error("muteStreamVideo(), invalid player.");
			return false;
		}
		
		
		// Video muting switches the pull to audio only; isMutedVideo follows only on a 0 result.
		if (0 == mUiplayer.controlPullAudioOnly(mute)) {
			isMutedVideo = mute;
			return true;
		}
		return false;
	}

	@Override
	public void play() {
		if (mUiplayer == null) {
			TALLog.error("play(), invalid player.");
			return;
		}

		// Any state other than stopped or idle, such as buffering, error or a statistics update,
		// counts as active, so the player is stopped before play is called.
		if (mCurrentState != STATE_STOP && mCurrentState != STATE_IDEL) {
			TALLog.debug("play current state is invalid:" + mCurrentState);
			mUiplayer.stop();
		}

		mUiplayer.play();
	}

	@Override
	public void removeAllListeners() {
		synchronized (mListenerLock) {
			// Removing the set from itself empties it.
			mListeners.removeAll(mListeners);
		}
	}

	@Override
	public void removeListener(LivePlayerListener listener) {
		synchronized (mListenerLock) {
			mListeners.remove(listener);
		}
	}
	
	@Override
	public void setAudioSink(CaptureCommon.PlayerAudioSinkListener listener){
		mUiplayer.setAudioSink(listener);
	}

	@Override
	public void setClearWindowWhenStop(boolean clear) {
		// The flag is stored even after the player has been destroyed.
		m_clearWhenstop = clear;
		if (mUiplayer == null) {
			TALLog.error("PlayMediaStatistics(), invalid player.");
			return;
		}

		mUiplayer.SetClearWindowWhenStop(clear);
	}

	@Override
	public int setExternalAudioSink(boolean enable) {
		int ret = mUiplayer.setExternalAudioSink(enable);
		return ret;
	}
	
	@Override
	public void setMaxBufferingTime(int time) {
		if (null == mUiplayer) {
			TALLog.error("setMaxBufferingTime(), invalid player.");
			return;
		}

		// Zero and negative times are rejected; a valid value becomes the player's maximum cache
		// time.
		if (time <= 0) {
			TALLog.error("setMaxBufferingTime():illegal value");
			return;
		}

		mUiplayer.setMaxCacheTime(time);
	}

	@Override
	public int setPlaybackAudioFrameParameters(int sampleRate, int channels, int samplePerChannel){
		int ret = 0;
		// Any non-positive argument skips the call and returns 0; for example 48000, 0, 480
		// returns 0 without reaching the player.
		if ((sampleRate > 0) && (channels > 0) && (samplePerChannel > 0))
			ret = mUiplayer.setPlaybackAudioFrameParameters(sampleRate, channels, samplePerChannel);
		return ret;
	}

	@Override
	public void setPresentTime(int time) {
		if (mUiplayer == null) {
			TALLog.error("setPresentTime(), invalid player.");
			return;
		}

		// The present time is passed on as the minimum cache time; values of 0 or less are only
		// logged.
		if (time <= 0) {
			TALLog.debug("SetPresentTime():illegal value");
			return;
		}

		mUiplayer.setMinCacheTime(time);
	}
	
	@Override
	public void setSnapshotListener(CaptureCommon.SnapshotListener listener) {
		mUiplayer.setSnapshotCallBack(listener);
	}

	@Override
	public void setURL(String url) {
		if (mUiplayer == null) {
			TALLog.error("setURL(), invalid player.");
			return;
		}

		// A null or empty URL leaves mUrl and the player's pull URL unchanged.
		if (TextUtils.isEmpty(url)) {
			TALLog.error("setURL():url is empty or null");
			return;
		}
		mUrl = url;
		mUiplayer.setPullUrl(mUrl);
	}
	
	@Override
	public void setVideoSink(CaptureCommon.PlayerVideoSinkListener listener){
		mUiplayer.setVideoSink(listener);
	}

	@Override
	public boolean setView(Object player) {
		return mUiplayer.setView(player);

	}

	@Override
	public void setVolume(int i) {
		// Kept so that unmuting can restore it.
		volume = i;
		mUiplayer.setVolume(volume);
	}

	@Override
	public int snapshot(int type) {
		// Post-increment: the first snapshot uses index 0, the next 1, and so on for the life of
		// this object.
		return mUiplayer.snapshot(type, snapshotIndex++);
	}

	@Override
	public void stop() {
		if (mUiplayer == null) {
			TALLog.error("stop(), invalid player.");
			return;
		}
		mUiplayer.stop();

	}
	
}
