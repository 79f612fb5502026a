/*
 * Sends analytics events about the message channel as HTTP GET requests whose query strings carry
 * a shared set of device, user and class fields. A process-wide instance is created by
 * getInstance(url) or by init, which also sets the application context and the version sent as cv.
 * Each report method returns early until a context is set, or whenever reporting is switched off.
 * Every event is built by generateParams, which advances a running id, and then receives its own
 * lid and opt before report subscribes to the request. All subscriptions are held in one
 * CompositeDisposable, which destroy clears.
 */
package com.cytato.msgchannel.report;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.model.UserInfo;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Desc: 消息通道打点上报
 */
public class ChannelReporter
{
	/**
	 * Volatile so that the double-checked creation in getInstance(url) publishes a fully built
	 * object to other threads.
	 */
	public static volatile ChannelReporter instance;

	public final ApiService apiService;
	public       Context        context;
	public CompositeDisposable compositeDisposable;
	public       boolean        isReportOpen = true;
	/**
	 * Incremented on every generateParams call, so successive events from this instance carry ids
	 * 1, 2, 3 and so on.
	 */
	public int    mIndexId;
	public String url;
	/**
	 * Sent as the cv parameter. init overwrites it with the caller's SDK version, while the
	 * separate version parameter stays fixed.
	 */
	public        String         version      = "0.2.3"; //上报的版本号
	public UserInfo       userInfo;

	/**
	 * The url is handed to HttpManager as the base address; each report call supplies its own
	 * path, such as critical.gif.
	 */
	public ChannelReporter(String url)
	{
		apiService = HttpManager.getInstance().getNetworkApi(url, ApiService.class);
		compositeDisposable = new CompositeDisposable();
		this.url = url;
	}

	/**
	 * Cancels pending requests but keeps the instance and its container, so later reports still go
	 * through the same CompositeDisposable.
	 */
	public static void destroy()
	{
		if(instance == null||instance.compositeDisposable == null)
		{
			return;
		}
		instance.compositeDisposable.clear();
	}

	/**
	 * With no userInfo set, it falls back to class type "5", instid_type "2" and empty strings.
	 * With userInfo set, a null phone, email or name becomes "", and the class fields are read
	 * from its ClassInfo, so that ClassInfo must be present.
	 */
	private Map<String, String> generateParams(String uid,String defaultInstId)
	{
		String userPhone   = "";
		String userEmail   = "";
		String userName    = "";
		String classType   = "5";
		String courseId    = "";
		String lid         = "";
		String instId      = "";
		String instIdType  = "2";
		if (userInfo != null)
		{
			userPhone = userInfo.getPhoneNumber();
			if (TextUtils.isEmpty(userPhone))
			{
				userPhone = "";
			}
			userEmail = userInfo.getUserEmail();
			if (TextUtils.isEmpty(userEmail))
			{
				userEmail = "";
			}
			userName = userInfo.getUserName();
			if (TextUtils.isEmpty(userName))
			{
				userName = "";
			}
			classType = String.format(Locale.ENGLISH, "%d", userInfo.getClassInfo().getClassType());
			courseId = userInfo.getClassInfo().getCourseId();
			lid = userInfo.getClassInfo().getClassUUID();
			instId = userInfo.getClassInfo().getInnerInstId();
			instIdType = "" + userInfo.getClassInfo().getInstType();
		}

		// The time comes from TimeUtils.getServerTime and ends in seconds, a colon, then
		// three-digit milliseconds.
		long   curTime = TimeUtils.getServerTime();
		String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA)
				.format(new Date(curTime));
		mIndexId++;


		Map<String, String> params = new HashMap<>();
		params.put("id", mIndexId + "");
		params.put("time", timeStr);
		params.put("guid", DevicesUtils.getDeviceId(context));
		params.put("uid", uid);
		params.put("uphone", userPhone);
		// utype is always the student role name, whatever role userInfo holds.
		params.put("utype", UserInfo.ROLE_STUDENT);
		params.put("uname", userName);
		params.put("os", "android");
		params.put("mv", "android " + DevicesUtils.getBrand() + " " + DevicesUtils.getModel());
		params.put("osv", "android:" + DevicesUtils.getSystemVersion());
		// defaultInstId goes in first and is replaced by the ClassInfo's innerInstId when that
		// value is non-empty.
		params.put("instid", defaultInstId);
		if (!TextUtils.isEmpty(instId))
		{
			params.put("instid", instId);
		}
		params.put("class_type", classType);
		params.put("category", classType);
		// Every report method overwrites lid afterwards with its own classUuid argument.
		params.put("lid", lid);
		if (!TextUtils.isEmpty(courseId))
		{
			params.put("course_id", courseId);
		}
		if (context != null)
		{
			params.put("bundleId", context.getPackageName());
		}
		params.put("platform", "5");
		params.put("cv", version);
		params.put("uemail", userEmail);
		params.put("instid_type", instIdType);
		// Fixed string, unlike cv, which follows the version field.
		params.put("version", "0.2.3");
		params.put("brand", DevicesUtils.getBrand());
		return params;
	}

	/**
	 * The url is used only by the call that actually creates the instance; later calls with a
	 * different url get the existing object.
	 */
	public static ChannelReporter getInstance(String url)
	{
		if (instance == null)
		{
			synchronized(ChannelReporter.class)
			{
				if (instance == null)
				{
					instance = new ChannelReporter(url);
				}
			}
		}
		return instance;
	}

	/**
	 * Throws NullPointerException until getInstance(url) or init has run.
	 */
	public static ChannelReporter getInstance()
	{
		if(instance == null)
		{
			throw new NullPointerException("ChannelReporter is null");
		}
		return instance;
	}

	/**
	 * setContext keeps only the application context, so no Activity is held by the singleton.
	 */
	public static void init(@NonNull Context context, String url, String sdkVersion)
	{
		getInstance(url).setContext(context);
		getInstance(url).setSdkVersion(sdkVersion);
	}

	/**
	 * Success is ignored. A failure is logged with the path, params and error message and is not
	 * retried.
	 */
	private void report(String reportPath, Map<String, String> params)
	{
		compositeDisposable.add(apiService.reportDataToKibana(reportPath, params)
		                                                     .subscribe(new Consumer<Void>()
		{
			@Override
			public void accept(Void response) throws Exception
			{
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable) throws Exception
			{
				ChannelManager.logger().e("report error: url->%s \n params-> %s \n msg->%s",reportPath,params.toString(),
						throwable.getMessage());
			}
		}));
	}

	private void setContext(Context context)
	{
		this.context = context.getApplicationContext();
	}

	private void setSdkVersion(String sdkVersion)
	{
		version = sdkVersion;
	}

	/**
	 * Drops the event when reporting is off or no context has been set through init.
	 */
	public void reportChannelDisconnect(String uid,String classUuid,String instId)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		Map<String, String> params = new HashMap<>();
		params = generateParams(uid,instId);
		params.put("lid", classUuid);
		params.put("opt", "channel_disconnect");

		report("critical.gif", params);
	}

	/**
	 * Takes the uid, class UUID and institutionID from userInfo; a null userInfo sends nothing.
	 */
	public void reportChannelJoinRoom(UserInfo userInfo,int channelType)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		if(userInfo==null)
		{
			return;
		}
		reportChannelJoinRoom(userInfo.getUserId(),userInfo.getClassInfo().getClassUUID(),userInfo.getClassInfo().getInstitutionID(),channelType);
	}

	public void reportChannelJoinRoom(String uid,String classUuid,String instId,int channelType)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		Map<String, String> params = generateParams(uid,instId);
		params.put("lid", classUuid);
		params.put("opt", "channel_join");
		params.put("mode", channelType+"");

		report("critical.gif", params);
	}

	/**
	 * mode carries channelType and status carries the join result code, both as decimal strings.
	 */
	public void reportChannelJoinRoomRetInner(String uid,String classUuid,String instId,int channelType,int code)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		Map<String, String> params = generateParams(uid,instId);
		params.put("lid", classUuid);
		params.put("opt", "channel_join_ret");
		params.put("mode", channelType+"");
		params.put("status", code+"");

		report("critical.gif", params);
	}

	/**
	 * Checks only for a null userInfo; the isReportOpen and context checks happen in
	 * reportChannelJoinRoomRetInner.
	 */
	public void reportChannelJoinRoomRet(UserInfo userInfo, int channelType, int code)
	{
		if(userInfo==null)
		{
			return;
		}
		reportChannelJoinRoomRetInner(userInfo.getUserId(),userInfo.getClassInfo().getClassUUID(),userInfo.getClassInfo().getInstitutionID(),channelType,code);
	}

	/**
	 * Unlike the other report methods, this one also requires the userInfo field to be set through
	 * setUserInfo. opt is the caller's own event name.
	 */
	public void reportClassState(String uid,String classUuid,String instId,String opt)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		if(userInfo==null)
		{
			return;
		}
		Map<String, String> params = generateParams(uid,instId);
		params.put("lid", classUuid);
		params.put("opt", opt);

		report("critical.gif", params);
	}

	/**
	 * count is sent as a decimal string next to opt channel_resend.
	 */
	public void reportResendCacheMessage(String uid,String classUuid,String instId,int count)
	{
		if (!isReportOpen || context == null)
		{
			return;
		}
		Map<String, String> params = generateParams(uid,instId);
		params.put("lid", classUuid);
		params.put("opt", "channel_resend");
		params.put("count", count + "");
		report("critical.gif", params);
	}

	/**
	 * When false, every report method returns before building params, so mIndexId stops advancing.
	 */
	public void setReportOpen(boolean reportOpen)
	{
		isReportOpen = reportOpen;
	}

	/**
	 * Read by generateParams for user and class fields; leaving it null selects the default
	 * values.
	 */
	public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
