package com.zego.zegoavkit2;

/** 
 * ZEGO音视频平台常用类型定义
*/  
public class ZegoAVKitCommon {
	/** 
	* 美颜选项
	*/
	public static class ZegoBeauty {
		/** 无美颜 */
		final static public int NONE = 0x00000000;
		/** 磨皮 */
		final static public int POLISH = 0x00000001;
		/** 美白 */
		final static public int WHITEN = 0x00000002;
		/** 磨皮&美白 */
		final static public int SKIN_WHITEN = 0x00000004;
		/** 锐化 */
		final static public int SHARPEN = 0x00000008;

		/** 美颜选项 */
		public int code;

		/** 
		* 构造函数
		* @param value [in] 美颜选项，可任意组合SKIN_WHITEN、POLISH、WHITEN、SHARPEN
		*/
		public ZegoBeauty(int value) { code = value; }
	}

	/** 
	* 音频设备模式
	*/
	public static final class AudioDeviceMode {
		/** 通话模式 */
		public static final int Communication = 1;
		/** 通用模式 */
		public static final int General = 2;
		/** 自动模式 */
		public static final int Auto = 3;
		/** 通话模式2 */
		public static final int Communication2 = 4;
	}

	/** 
	* 视频编码分层码流类型
	*/
	public enum VideoStreamLayer {
		/** 自动选择 */
		Auto(0),
		/** 基础层 */
		BaseLayer(1),
		/** 扩展层 */
		ExtendLayer(2);

		/**
		 * The initializer is always overwritten by the constructor. Here code equals ordinal():
		 * Auto 0, BaseLayer 1, ExtendLayer 2.
		 */
		public int code = 0;
		VideoStreamLayer(int c) { code = c; }
	};

	/** 
	* 模块类型
	*/
	public static final class ModuleType {
		/** 语音模块 */
		public static final int AUDIO = 12;
	}

	/** 
	* 语音录制选择掩码，可用来组合不同的模式
	*/
	public static final class AudioRecordMask
	{
		/** 不录制语音 */
		public static final int NoRecord = 0;

		/** 录制采集的语音 */
		public static final int Capture = 1;

		/** 录制解码的语音 */
		public static final int Render = 2;

		/** 录制采集、解码混音后的语音 */
		public static final int Mix = 4;
	}

	/** 
	* ZegoTrafficControlProperty: Traffic control property
	*/
	public static final class ZegoTrafficControlProperty {

		/** ZEGOAPI_TRAFFIC_NONE: Do not use traffic control */
		public static final int ZEGOAPI_TRAFFIC_NONE = 0;

		/** ZEGOAPI_TRAFFIC_FPS: Video frame rate */
		public static final int ZEGOAPI_TRAFFIC_FPS = 1;

		/** ZEGOAPI_TRAFFIC_RESOLUTION: Video resolution */
		public static final int ZEGOAPI_TRAFFIC_RESOLUTION = 2;

		/** ZEGOAPI_TRAFFIC_AUDIO_BITRATE: Audio bit rate */
		public static final int ZEGOAPI_TRAFFIC_AUDIO_BITRATE = 4;
	}

	/** 
	* ZegoTrafficControlMinVideoBitrateMode: Minimum video bitrate control mode
	*/
	public static final class ZegoTrafficControlMinVideoBitrateMode {

		/** ZEGOAPI_MIN_VIDEO_BITRATE_NO_VIDEO: Stop sending video at the minimum bitrate */
		public static final int ZEGOAPI_MIN_VIDEO_BITRATE_NO_VIDEO = 0;

		/** ZEGOAPI_MIN_VIDEO_BITRATE_ULTRA_LOW_FPS: Keep sending video at an ultra low frame rate at the minimum bitrate */
		public static final int ZEGOAPI_MIN_VIDEO_BITRATE_ULTRA_LOW_FPS = 1;
	}


	/** 
	* 流质量相关数据
	*/
	public static final class StreamQuality
	{
		/**
		 * Plain holder with no defaults of its own: the doubles read 0.0 and the ints 0 until
		 * assigned.
		 */
		public double videoFPS;
		public double videoBitrate;
		public double audioBitrate;
		public int rtt;
		public int pktLostRate;
		public int quality;
		public int delay;
	}

	/** 
	* 流质量相关数据
	*/
	public static final class PlayStreamQuality
	{
		/**
		 * Like StreamQuality, every number reads 0 and isHardwareVdec reads false until assigned.
		 */
		public double vnetFps;		/** < Video receive frame rate */
		public double vdjFps;		/** < Video receive and jitter frame rate */
		public double vdecFps;		/** < Video decode frame rate */
		public double vrndFps;		/** Video rendering frame rate */
		public double akbps;		/** Audio bitrate */
		public double vkbps;		/** < Video receive bitrate */
		public int rtt;				/** < Round trip time */
		public int pktLostRate;		/** < packet loss rate */
		public int quality;			/** < Stream quality */
		public int delay;			/** < Latency */
		public double anetFps;		/** < Audio receive frame rate */
		public double adjFps;		/** < Audio receive and jitter frame rate */
		public double adecFps;		/** < Audio decode frame rate */
		public double arndFps;		/** < Audio rendering frame rate */
		public boolean isHardwareVdec;	/** < Hardware decode */
		public int width;			/** < Video width */
		public int height;			/** < Video height */
		public int peerToPeerDelay; /** < Peer-to-peer delay */
		public int peerToPeerPktLostRate; /** < Peer-to-peer packet loss rate */
		public double videoBreakRate; /** < Video freeze rate */
		public double audioBreakRate; /** < Audio freeze rate */

	}

	/** 
	* 延迟模式
	*/
	public enum ZegoLatencyMode
	{
		/** 普通延迟 */
		Normal(0),
		/** 低延迟模式 */
		Low(1),
		/** 普通延迟2 */
		Normal2(2),
		/** 低延迟2 */
		Low2(3),
		/** 低延迟3 */
		Low3(4),	
		/** 普通延迟3 */
		Normal3(5);

		/**
		 * Codes run 0 to 5 in declaration order, so Low3 is 4 and Normal3 is 5. Moving a constant
		 * changes ordinal() but not its code.
		 */
		public int code = 0;
		ZegoLatencyMode(int c) { code = c; }
	}

	/** 
	* 美颜滤镜
	*/
	public enum ZegoFilter {
		/** 无滤镜 */
		None(0),
		/** Lomo */
		Lomo(1),
		/** 黑白 */
		BlackWhite(2),
		/** 老化 */
		OldStyle(3),
		/** 哥特风 */
		Gothic(4),
		/** 锐色 */
		SharpColor(5),
		/** 淡雅 */
		Fade(6),
		/** 酒红 */
		Wine(7),
		/** 青柠 */
		Lime(8),
		/** 浪漫 */
		Romantic(9),
		/** 光晕 */
		Halo(10),
		/** 蓝调 */
		Blue(11),
		/** 幻觉 */
		Illusion(12),
		/** 黑暗 */
		Dark(13);

		/** 滤镜选项 */
		public int code = 0;
		/**
		 * Fourteen filters, from None 0 to Dark 13. Each code equals ordinal().
		 */
		ZegoFilter(int c) { code = c; }
	}

	/** 
	* 远程视图索引
	*/
	public enum ZegoRemoteViewIndex{
		/** 第1路流 */
		First(0),
		/** 第2路流 */
		Second(1),
		/** 第3路流 */
		Third(2),
		/** 第4路流 */
		Fourth(3),
		/** 第5路流 */
		Fifth(4),
		/** 第6路流 */
		Sixth(5),
		/** 第7路流 */
		Seventh(6),
		/** 第8路流 */
		Eighth(7),
		/** 第9路流 */
		Ninth(8),
		/** 第10路流 */
		Tenth(9),
		/** 第11路流 */
		Eleventh(10),
		/** 第12路流 */
		Twelveth(11),
		/** 第13路流 */
		Thirteenth(12),
		/** 第14路流 */
		Fourteenth(13),
		/** 第15路流 */
		Fifteenth(14),
		/** 第16路流 */
		Sixteenth(15),
		/** 第17路流 */
		Seventeenth(16),
		/** 第18路流 */
		Eighteenth(17),
		/** 第19路流 */
		Nineteenth(18),
		/** 第20路流 */
		Twentieth(19);

		/**
		 * Codes are zero-based while the comments count from one: First is 0, Fifth is 4,
		 * Twentieth is 19.
		 */
		public int code = 0;
		ZegoRemoteViewIndex(int c) { code = c; }
	}

	/** 
	* 视频拉流更新类型
	*/
	public enum ZegoStreamUpdateFlag{
		/** 错误 */
		Error(0),
		/** 将流增加到播放列表 */
		Add(1),
		/** 将流从播放列表移除 */
		Remove(2);

		/**
		 * Code 0 means Error in both this enum and ZegoStreamStopFlag. Compare codes only within
		 * one type.
		 */
		public int code = 0;
		ZegoStreamUpdateFlag(int c) { code = c; }
	}

	/** 
	* 视频拉流停止类型
	*/
	public enum ZegoStreamStopFlag{
		/** 错误 */
		Error(0),
		/** 正常停止 */
		StopNormally(1),
		/** 异常停止 */
		StopUnnormally(2);

		public int code = 0;
		ZegoStreamStopFlag(int c) { code = c; }
	}

	/** 
	* 视频编码控制策略
	*/
	public enum VideoEncoderRateControlStrategy{
		/** 平均码率 */
		ABR(0),
		/** 固定码率 */
		CBR(1),
		/** 动态码率 */
		VBR(2),
		/** 固定质量 */
		CRF(3);

		/**
		 * ABR has code 0, so a zero code selects average bitrate.
		 */
		public int code = 0;
		VideoEncoderRateControlStrategy(int c) { code = c; }
	}

	/** 
	* 摄像头采集角度
	*/
	public enum ZegoCameraCaptureRotation {
		/** 正常角度 */
		Rotate_0(0),
		/** 90度 */
		Rotate_90(90),
		/** 180度 */
		Rotate_180(180),
		/** 270度 */
		Rotate_270(270);

		/**
		 * Here code is the angle in degrees, not an index: Rotate_270 has ordinal 3 but code 270.
		 */
		public int code = 0;
		ZegoCameraCaptureRotation(int c) { code = c; }
	}

	/** 
	* SDK内置编码支持的模式
	*/
	public enum VideoCodecAvc {
		/** 基础编码 */
		Default(0),
		/** 分层编码 */
		MultiLayer(1),
		/** VP8 */
		VP8(2);

		/**
		 * VP8 takes code 2, after the two modes at 0 and 1.
		 */
		public int code = 0;
		VideoCodecAvc(int c) { code = c; }
	}

	/** 
	* 视频显示拉伸模式
	*/
	public enum ZegoVideoViewMode {
		/** 透视模式：矩形居中铺满,不变形,空出背景色 */
		ScaleAspectFit(0),
		/** 拉伸模式：矩形居中铺满,不变形,超出部分被裁减 */
		ScaleAspectFill(1),
		/** 全屏无边框模式：拉伸居中铺满,不留背景色 */
		ScaleToFill(2);

		/**
		 * Code 0 is ScaleAspectFit. Code, not ordinal(), is the value to rely on if constants are
		 * reordered.
		 */
		public int code = 0;
		ZegoVideoViewMode(int c) { code = c; }
	}
}
