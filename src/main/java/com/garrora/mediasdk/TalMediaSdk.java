/*
 * Static entry point that gates the media factory and the common RTC settings behind a
 * process-wide initialized flag. initMediaSdk must run first: until then the create methods return
 * null and most setters return false or do nothing. The destroy methods, getVersion, the log path
 * methods and identity setters such as setAppId are not gated. uninitMediaSdk clears the flag,
 * stops the last-mile test and releases the factory, after which initMediaSdk can run again.
 */
package com.garrora.mediasdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 主要业务的封装类
 */
public class TalMediaSdk {
	/**
	 * Set by initMediaSdk and cleared by uninitMediaSdk; each gated method reads it.
	 */
	public static boolean	isInitialize	= false;

	public static boolean DisableLastmileTest() {
		// Before initialization it returns false without touching RtcSdkCommon.
		return isInitialize ? RtcSdkCommon.DisableLastmileTest() : false;
	}

	public static boolean EnableLastmileTest() {
		return isInitialize ? RtcSdkCommon.EnableLastmileTest() : false;
	}

	public static ILiveCapture createLiveCapture() {
		return isInitialize ? TALMediaFactory.createLiveCapture() : null;
	}

	public static ILivePlayer createLivePlayer() {
		return isInitialize ? TALMediaFactory.createLivePlayer() : null;
	}

	public static IRtcCapture createRtcCapture() {
		return isInitialize ? TALMediaFactory.createRtcCapture() : null;
	}

	public static IRtcPlayer createRtcPlayer() {
		return isInitialize ? TALMediaFactory.createRtcPlayer() : null;
	}

	public static IRtcRoom createRtcRoom() {
		return isInitialize ? TALMediaFactory.createRtcRoom() : null;
	}

	public static void destroyLiveCapture(ILiveCapture capture) {
		TALMediaFactory.destroyLiveCapture(capture);
	}

	public static void destroyLivePlayer(ILivePlayer player) {
		TALMediaFactory.destroyLivePlayer(player);
	}

	public static void destroyRtcCapture(IRtcCapture capture) {
		TALMediaFactory.destroyRtcCapture(capture);
	}

	public static void destroyRtcPlayer(IRtcPlayer player) {
		TALMediaFactory.destroyRtcPlayer(player);
	}

	/**
	 * The cast means any IRtcRoom that is not a TALRoom throws ClassCastException, and a null room
	 * throws NullPointerException.
	 */
	public static void destroyRtcRoom(IRtcRoom room) {
		((TALRoom) room).Destroy();
	}

	public static String getMediaSdkLogPath() {
		return TALMediaFactory.getLogDirectory();
	}
	public static String getVersion(){
		return TALMediaFactory.getVersion();
	}
	public static void initMediaSdk(Context context) {

		// Repeat calls are ignored while initialized; the device type is sent as manufacturer and
		// model joined by a hyphen.
		if (!isInitialize) {
			isInitialize = true;
			TALMediaFactory.initMedia(context);
			RtcSdkCommon.setDeviceType(BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel());
			RtcSdkCommon.setOsType("Android");
			RtcSdkCommon.setOsVersion(BuildInfo.getBuildRelease());
		}
	}

	public static boolean SetLastmileQualityListener(ILastMileQualityListener listener) {
		if (isInitialize) {
			RtcSdkCommon.SetLastmileQualityListener(listener);
			return true;
		}
		return false;
	}

	public static boolean SetLogFileSize(int maxSize) {
		// Both a positive size and an initialized SDK are required; otherwise false is returned.
		if (maxSize > 0 && isInitialize) {
			TALMediaFactory.SetLogFileSize(maxSize);
			return true;
		}
		return false;
	}

	public static boolean SetMediaStatisticsListener(IMediaStatisticsListener listener) {
		if (isInitialize) {
			RtcSdkCommon.SetMediaStatisticsListener(listener);
			return true;
		}
		return false;
	}

	public static void SetMixedAudioFrameParameters(int sampleRate, int channels, int samplePerChannel, int bytesPerSample) {
		if (isInitialize) {
			RtcSdkCommon.SetMixAudioFrameParameters(sampleRate, channels, samplePerChannel, bytesPerSample);
		}
	}

	public static void SetMixedAudioListener(CaptureCommon.PlayerAudioSinkListener listener) {
		if (isInitialize) {
			RtcSdkCommon.SetMixAudioListener(listener);
		}
	}

	public static boolean SetStatisticsInterval(int interval) {
		if (isInitialize) {
			// Only intervals from 1 to 49 are accepted; 0 or 50 returns false.
			if (interval > 0 && interval < 50) {
				RtcSdkCommon.SetStatisticsInterval(interval);
				return true;
			}
		}
		return false;
	}

	public static boolean setAppId(String appModule) {
		return RtcSdkCommon.setAppId(appModule);
	}

	public static boolean setConfId(String sessionId) {
		return RtcSdkCommon.setConfId(sessionId);
	}

	public static boolean setMediaSdkLogPath(String path) {
		Context context = APP.getContext();

		// The directory changes only when WRITE_EXTERNAL_STORAGE is granted to this package;
		// otherwise the old path stays and false is returned.
		if (context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			TALMediaFactory.setLogDirectory(path);
			return true;
		}

		return false;
	}

	public static boolean setUserId(String userId) {
		return RtcSdkCommon.setUserId(userId);
	}

	public static boolean setUserName(String userName) {
		return RtcSdkCommon.setUserName(userName);

	}

	public static void uninitMediaSdk() {
		if (isInitialize) {
			// The last-mile test is disabled through RtcSdkCommon directly because, with the flag
			// now cleared, DisableLastmileTest() here would return false without acting.
			isInitialize = false;
			RtcSdkCommon.DisableLastmileTest();
			TALMediaFactory.releaseMedia();
		}
	}

	public interface IMediaStatisticsListener {
		public void onStatistics(MediaStatistics msdata);
	}

	public interface ILastMileQualityListener {
		public void onLastmileQuality(int probeTxQuality, int probeRxQuality);
	}
	
}
