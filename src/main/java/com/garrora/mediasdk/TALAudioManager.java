/*
 * Holds the audio stream type and AudioManager mode that the media engine uses, and passes volume
 * between Android and native code. Two JNI callbacks answer native get and set volume requests as
 * a fraction of the tracked stream's maximum. A volume broadcast receiver pushes the same fraction
 * to native code whenever that stream changes. A headset receiver switches speakerphone and
 * Bluetooth routing as headsets come and go. initAec picks an echo-cancellation preset, either per
 * device model or a default, hands it to TALMediaTest, and then sets the shared mode and stream
 * type that the other members read.
 */
package com.garrora.mediasdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.HashMap;

public class TALAudioManager {
	public static final String TAG = "TALAudioManager";
	/**
	 * The stream that the volume callbacks, the volume receiver and updateAudioStreamType act on.
	 * It stays -1 until setAudioStreamType assigns it, which initAec does with the chosen preset's
	 * renderType.
	 */
	public static int s_StreamType = -1;
	/**
	 * The last mode passed to setAudioManagerMode; in this class it is only read for logging.
	 */
	public static int s_StreamMode = -1;
	public static final HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();
	public static final VolumeBroadcastReceiver volumeChangeReceiver = new VolumeBroadcastReceiver();

	public static final JniMsgManager.JniMsgCallback getVolumeCallback = new JniMsgManager.JniMsgCallback() {
		@Override
		public JniMsgManager.JniMsg onJniMsg(JniMsgManager.JniMsg jniMsg) {
			// Type 4 is the get-volume request. Any other type gets a reply with objType -1 and an
			// Integer 0 payload.
			if (jniMsg.type == 4) {
				AudioManager audioManager = (AudioManager) APP
						.getContext()
						.getSystemService(Context.AUDIO_SERVICE);
				int streamVolume = audioManager.getStreamVolume(s_StreamType);
				int streamMaxVolume = audioManager.getStreamMaxVolume(s_StreamType);
				// Rounds the fraction to two decimals. For example, index 7 of max 15 gives 0.4667
				// * 100 = 46.67, which rounds to 47, so the result is 0.47.
				float volume = Math.round((float) streamVolume / streamMaxVolume * 100.0F) / 100.0F;
				// The reply keeps type 4 and tags the Float payload with objType 2, the same tag
				// that setVolumeCallback requires on input.
				return new JniMsgManager.JniMsg(4, 2, Float.valueOf(volume));
			}

			return new JniMsgManager.JniMsg(4, -1, Integer.valueOf(0));
		}
	};


	public static final JniMsgManager.JniMsgCallback setVolumeCallback = new JniMsgManager.JniMsgCallback() {
		@Override
		public JniMsgManager.JniMsg onJniMsg(JniMsgManager.JniMsg jniMsg) {
			// Only type 5 with objType 2 is accepted, because obj is cast to Float. Anything else
			// gets the same type-4 failure reply that the get callback uses.
			if (jniMsg.type == 5 &&
					jniMsg.objType == 2	) {
				AudioManager audioManager = (AudioManager) APP
						.getContext()
						.getSystemService(Context.AUDIO_SERVICE);

				Float volume = (Float) jniMsg.obj;
				int streamMaxVolume = audioManager.getStreamMaxVolume(s_StreamType);

				// volume is a fraction of the maximum, as reported by getVolumeCallback
				int streamVolume = (int) (volume * streamMaxVolume);
				// The int cast truncates. For example, 0.47 of max 15 is 7.05 and is set as index
				// 7, which matches the get example above. FLAG_PLAY_SOUND asks the system to play
				// its volume-change sound.
				audioManager.setStreamVolume(s_StreamType, streamVolume, AudioManager.FLAG_PLAY_SOUND);
				// Echoes the requested fraction, not the truncated index that was actually
				// applied.
				return new JniMsgManager.JniMsg(5, 2, volume);
			}

			return new JniMsgManager.JniMsg(4, -1, Integer.valueOf(0));
		}
	};

	/**
	 * Forwards volume changes of the tracked stream to native code as message type 2, using the
	 * same two-decimal fraction as getVolumeCallback.
	 */
	public static class VolumeBroadcastReceiver extends BroadcastReceiver {
		public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
		public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

		/**
		 * With a private constructor, volumeChangeReceiver is the only instance;
		 * registerVolumeChangeReceiver registers it.
		 */
		private VolumeBroadcastReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
				int nStreamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE,-1);
				// Volume changes on any other stream are ignored.
				if (nStreamType == s_StreamType) {
					AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					int streamVolume = audioManager.getStreamVolume(s_StreamType);
					int streamMaxVolume = audioManager.getStreamMaxVolume(s_StreamType);
					float Jni_volume = Math.round((float) streamVolume / streamMaxVolume * 100.0F) / 100.0F;
					JniMsgManager.instence().msgToJni(new JniMsgManager.JniMsg(2, 2, Float.valueOf(Jni_volume)));
				}
			}
		}
	}
	
	public static class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// For a wired headset, state 0 (unplugged) turns speakerphone on and state 1 (plugged)
			// turns it off, each with a matching StatusChangeNotification call. Other state values
			// change nothing.
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", 0);
				if (state == 0) {
					audioManager.setSpeakerphoneOn(true);
					StatusChangeNotification.getInstance().notifyHeadsetPlugOff();
					TALLog.debug(TAG + "isSpeakerphoneOn: " + audioManager.isSpeakerphoneOn());
				} else if (state == 1) {
					audioManager.setSpeakerphoneOn(false);
					StatusChangeNotification.getInstance().notifyHeadsetPlugOn();
					TALLog.debug(TAG + "isSpeakerphoneOn" + audioManager.isSpeakerphoneOn());
				}
			} else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
				TALLog.debug(TAG + "intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
				// If the extra is missing, the default is STATE_CONNECTED, so the intent is
				// handled as a connection.
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
						BluetoothProfile.STATE_CONNECTED);
				//if is STATE_CONNECTED
				if (state == 2) {
					audioManager.setSpeakerphoneOn(false);
					// Routes to SCO when it is available outside a call, otherwise to A2DP. The
					// disconnect branch makes the same choice when clearing the route.
					if (audioManager.isBluetoothScoAvailableOffCall()) {
						audioManager.setBluetoothScoOn(true);
					} else {
						audioManager.setBluetoothA2dpOn(true);
					}
				} else {
					// else if is disconnected
					if (audioManager.isBluetoothScoAvailableOffCall()) {
						audioManager.setBluetoothScoOn(false);
					} else {
						audioManager.setBluetoothA2dpOn(false);
					}
					// Speakerphone is turned back on only after the Bluetooth route has been
					// cleared.
					audioManager.setSpeakerphoneOn(true);
				}
			}
		}

		/**
		 * Sets routing from the current outputs rather than from an intent: any active wired
		 * headset, SCO or A2DP output keeps the speaker off. Both registerHeadsetPlugReceiver and
		 * updateSpeakerPhoneOn call it.
		 */
		public void setSpeakerPhoneOn() {
			AudioManager audioManager = (AudioManager) APP.getContext().getSystemService(
					Context.AUDIO_SERVICE);
			if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
				TALLog.error(TAG + "setSpeakerPhoneOn:false");
				audioManager.setSpeakerphoneOn(false);
			} else {
				TALLog.error(TAG + "setSpeakerPhoneOn:true");
				audioManager.setSpeakerphoneOn(true);
			}
		}
	}

	/**
	 * One echo-cancellation preset. initAec passes device to SetAudioManageType, aecMode to
	 * SetAECLevel, and captureSource and renderType to SetAudioType; renderType also becomes
	 * s_StreamType. audioManagerMode is applied only on the user-selected path.
	 */
	public static class AecSetting {
		public final String name;
		public final int device;
		public final int aecMode;
		public final int captureSource;
		public final int renderType;
		public final int audioManagerMode;

		public AecSetting(String name, int device, int aecMode, int captureSource, int renderType,
						  int audioManagerMode) {
			this.name = name;
			this.device = device;
			this.aecMode = aecMode;
			this.captureSource = captureSource;
			this.renderType = renderType;
			this.audioManagerMode = audioManagerMode;
		}
	}

	/**
	 * Keys are "manufacturer-model" strings, built the same way in initAec. This map is consulted
	 * only when the user selected aecMode 0.
	 */
	public static final HashMap<String, AecSetting> HardBlackList = new HashMap<String, AecSetting>() {
		{
				put("vivo-vivo X7", new AecSetting("vivo-vivo X7", 0, 0, 1, 3, 0));
				
			}
	};
	/**
	 * Used when the user has not selected a mode. On that path the mode comes from
	 * TALMediaTest.GetAudioManagerMode(), so the audioManagerMode values here are not applied.
	 */
	public static final HashMap<String, AecSetting> blackList =
			new HashMap<String, AecSetting>() {
				{
					put("Xiaomi-MI 6X", new AecSetting("Xiaomi-MI 6X", 1, 2, 1, 0, 0));
					put("OPPO-OPPO R9s Plus", new AecSetting("OPPO-OPPO R9s Plus", 0, 2, 1, 0, 0));
					put("vivo-vivo X7", new AecSetting("vivo-vivo X7", 1, 2, 1, 3, 0));
					put("HUAWEI-AGS-W09", new AecSetting("HUAWEI-AGS-W09", 0, 2, 1, 0, 0));
					put("Xiaomi-Redmi 4X", new AecSetting("Xiaomi-Redmi 4X", 0, 2, 1, 0, 0));
					put("LENOVO-Lenovo A808t", new AecSetting("LENOVO-Lenovo A808t", 1, 2, 1, 3, 0));
					put("Xiaomi-Mi Note 3", new AecSetting("Xiaomi-Mi Note 3", 0, 2, 1, 0, 0));
					put("OPPO-OPPO R11", new AecSetting("OPPO-OPPO R11", 0, 2, 1, 0, 0));
					put("HUAWEI-VTR-AL00", new AecSetting("HUAWEI-VTR-AL00", 0, 2, 1, 0, 0));
					put("HUAWEI-EVA-AL00", new AecSetting("HUAWEI-EVA-AL00", 0, 2, 1, 0, 0));
					put("HUAWEI-BTV-W09", new AecSetting("HUAWEI-BTV-W09", 0, 2, 1, 0, 0));
					put("Xiaomi-Redmi Note 5", new AecSetting("Xiaomi-Redmi Note 5", 1, 2, 1, 0, 0));
					put("samsung-SM-P555C", new AecSetting("samsung-SM-P555C", 1, 2, 2, 0, 0));
					put("samsung-SM-G9350", new AecSetting("samsung-SM-G9350", 1, 2, 2, 0, 0));
					put("HUAWEI-PRA-AL00X", new AecSetting("HUAWEI-PRA-AL00X", 0, 2, 1, 0, 0));
					put("Xiaomi-Redmi Note 4X", new AecSetting("Xiaomi-Redmi Note 4X", 0, 2, 1, 0, 0));
					put("samsung-SM-C9000", new AecSetting("samsung-SM-C9000", 0, 2, 1, 0, 0));
					put("vivo-vivo X9i", new AecSetting("vivo-vivo X9i", 0, 2, 1, 0, 0));
					put("OPPO-N5117", new AecSetting("OPPO-N5117", 0, 2, 1, 3, 0));
				}
			};

	/**
	 * With UserSelectAec set and aecMode 0, the preset comes from HardBlackList or falls back to
	 * (0,0,4,0,3). Any other aecMode uses the fixed (0,2,1,0,0) and is only logged. Without user
	 * selection, blackList is used, with (0,2,1,0,0) as the fallback. For example, "vivo-vivo X7"
	 * with user mode 0 gets renderType 3, so s_StreamType becomes 3 and the STREAM_MUSIC volume is
	 * re-applied.
	 */
	public static void initAec(Context context, boolean UserSelectAec, int aecMode) {
		AecSetting settings;
		AudioManager audioManager =
				(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.getMode();
		String sphone_name = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();

		TALLog.debug(TAG + "AecSettingListphone name [" + sphone_name + "]");

		if (UserSelectAec) {
			if (aecMode == 0) {
				String device_mode = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();
				AecSetting aecSetting = HardBlackList.get(device_mode);
				if (aecSetting == null) {
					aecSetting = new AecSetting("DEVSET-DEFAULT", 0, 0, 4, 0, 3);
				}

				TALLog.debug(TAG + "AECPARAM: enableSetAec, "
						+ " device=" + aecSetting.device
						+ " aecMode=" + aecSetting.aecMode
						+ " captureSource=" + aecSetting.captureSource
						+ " renderType=" + aecSetting.renderType
						+ " audioManagerMode=" + aecSetting.audioManagerMode);

				settings = aecSetting;

			}  else {
				AecSetting aecSetting = new AecSetting("DEVSET-DEFAULT", 0, 2, 1, 0, 0);

				TALLog.debug(TAG + "AECPARAM: enableSetAec, "
						+ " device=" + aecSetting.device
						+ " aecMode=" + aecSetting.aecMode
						+ " captureSource=" + aecSetting.captureSource
						+ " renderType=" + aecSetting.renderType
						+ " audioManagerMode=" + aecSetting.audioManagerMode);

				settings = aecSetting;
			}

			TALMediaTest.SetAECLevel(settings.aecMode);
			TALMediaTest.SetAudioManageType(settings.device);
			TALMediaTest.SetAudioType(settings.captureSource, -1);
			TALMediaTest.SetAudioType(-1, settings.renderType);
			// Sets the mode first, so the mode logged inside updateAudioStreamType is already the
			// new one.
			setAudioManagerMode(settings.audioManagerMode);
			setAudioStreamType(settings.renderType);
			TALLog.debug(TAG + "AECPARAM: User select aec mode="
					+ aecMode);
			TALLog.debug(TAG + "AECPARAM: AudioManager mode="
					+ audioManager.getMode());
		} else {
			TALLog.debug("AECPARAM: User has not selected an aec mode");
			// The mode is applied before the preset lookup and does not depend on the device
			// model.
			setAudioManagerMode(TALMediaTest.GetAudioManagerMode());
			String device_mode = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();
			settings = blackList.get(device_mode);
			if (settings == null) {
				settings = new AecSetting("DEVSET-DEFAULT", 0, 2, 1, 0, 0);
			}
			TALLog.debug(TAG +"defaultAec, "
					+ " aecMode=" + settings.aecMode
					+ " device=" + settings.device
					+ " captureSource=" + settings.captureSource
					+ " renderType=" + settings.renderType
					+ " audioManagerMode=" + settings.audioManagerMode);
			TALMediaTest.SetAECLevel(settings.aecMode);
			TALMediaTest.SetAudioManageType(settings.device);
			TALMediaTest.SetAudioType(settings.captureSource, -1);
			TALMediaTest.SetAudioType(-1, settings.renderType);
			setAudioStreamType(settings.renderType);
		}
	}

	/**
	 * Registers the receiver, then immediately sets speakerphone routing from the outputs that are
	 * active now.
	 */
	public static void registerHeadsetPlugReceiver(Context context) {
		if (context == null) {
			TALLog.error(TAG + "registerHeadsetPlugReceiver unll context");
			return;
		}
		IntentFilter headsetPlugFilter = new IntentFilter();
		headsetPlugFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		headsetPlugFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
		headsetPlugFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		headsetPlugFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(headsetPlugReceiver, headsetPlugFilter);
		headsetPlugReceiver.setSpeakerPhoneOn();
		return;
	}

	public static void registerVolumeChangeReceiver(Context context) {
		if (context == null) {
			TALLog.error(TAG + "registerVolumeChangeReceiver unll context");
			return;
		}

		IntentFilter volumeChangeFilter = new IntentFilter();
		volumeChangeFilter.addAction(VolumeBroadcastReceiver.VOLUME_CHANGED_ACTION);
		context.registerReceiver(volumeChangeReceiver, volumeChangeFilter);
		return;
	}

	public static void setAudioManagerMode(int mode) {
		s_StreamMode = mode;
		AudioManager audioManager = (AudioManager) APP.getContext().getSystemService(
				Context.AUDIO_SERVICE);
		audioManager.setMode(mode);
		TALLog.debug(TAG + "AECPARAM: [YUNKONG AEC] AudioManager mode="
				+ audioManager.getMode());
	}

	public static void setAudioStreamType(int type) {
		s_StreamType = type;
		updateAudioStreamType();
	}

	public static void unregisterHeadsetPlugReceiver(Context context) {
		if (context == null) {
			TALLog.error(TAG + "unregisterHeadsetPlugReceiver unll context");
			return;
		}
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it means a repeated or early unregister only prints a stack trace.
		try {
			context.unregisterReceiver(headsetPlugReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	public static void unregisterVolumeChangeReceiver(Context context) {
		if (context == null) {
			TALLog.error(TAG + "unregisterVolumeChangeReceiver unll context");
			return;
		}
		try {
			context.unregisterReceiver(volumeChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Re-applies the current volume of the voice-call stream (type 0) or the music stream (type 3)
	 * with no flags. Other stream types, including -1, are left untouched.
	 */
	public static void updateAudioStreamType() {
		TALLog.debug(TAG + "updateAudioStreamType enter"
				+ "Set StreamMode:" + s_StreamMode + " Set StreamType:" + s_StreamType);
		AudioManager audioManager = (AudioManager) APP.getContext().getSystemService(
				Context.AUDIO_SERVICE);
		if (s_StreamType == 0) {
			int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolume, 0);
		} else if (s_StreamType == 3) {
			int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		}
		TALLog.debug(TAG + "Get StreamMode:" + audioManager.getMode()
				+ " updateAudioStreamType exit");

	}

	/**
	 * Re-runs the routing check against the current outputs without waiting for a broadcast.
	 */
	public static void updateSpeakerPhoneOn() {
		TALLog.debug(TAG + "updateSpeakerPhoneOn");
		headsetPlugReceiver.setSpeakerPhoneOn();
	}
}
