/*
 * Runs as an IntentService that fetches temporary OSS credentials from the host named in the
 * intent and then uploads two log folders, tal and tm, to an OSS bucket. onHandleIntent stores the
 * intent in innerIntent, and getOssAuth's success callback builds ossClient from the returned
 * token and then runs uploadTalLog followed by uploadTmLog, which read their folder paths back
 * from that stored intent. Each uploader first sends any logs.zip left in its folder. It then zips
 * the folder's .log files into a new logs.zip, uploads it and deletes the folder. Object keys
 * combine the user, class and institution ids from the intent with the current date and time.
 */
package com.cytato.logger.service;

import com.cytato.livecore.model.OssSts;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.commonutils.io.ZipUtils;
import com.cytato.commonutils.network.ApiErrorRetry;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.logger.R;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.functions.Consumer;

public class UploadLoggerService extends IntentService {

    /**
     * Intent extra keys read by this service. Path and id extras fall back to "0" when absent or
     * empty (see getIntentString), while KEY_OSS_URL is read as given.
     */
    public static final String KEY_OSS_URL = "oss_url";
    public static final String KEY_INST_ID = "inst_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CLASS_ID = "classid";
    public static final String KEY_TAL_PATH = "tal_path";
    public static final String KEY_TM_PATH = "tm_path";
    /**
     * The %s is filled with a fresh UUID on each request, and the MD5 of the whole resulting
     * string is sent as appsign.
     */
    public static final String OSS_APPSIGN_FORMAT = "appuniqid=%s&appkey=YOUR_APP_KEY";
    /**
     * ossClient and sts are both set in the getOssAuth success callback and are null until that
     * callback runs.
     */
    public OSSClient ossClient;
    public OssSts sts;
    /**
     * The intent currently being handled. It is kept so that the upload and key helpers, which run
     * from the token callback, can read its extras.
     */
    public Intent innerIntent;

    public String notificationId = "channelId";
    public String notificationName = "zhiboyun";


    public UploadLoggerService() {
        super(UploadLoggerService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O the service runs in the foreground, which needs a notification channel to
        // be created first. IMPORTANCE_MIN with vibration off keeps that notification quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(getApplicationContext(), notificationId)
                    .setSmallIcon(R.drawable.ic_launcher).build();
            startForeground(1, notification);
        }
    }

    /**
     * Requests an STS token from host. The body carries appid and appsign, the MD5 of
     * OSS_APPSIGN_FORMAT filled with a random UUID. The same UUID goes in the appuniqid header, so
     * the signature and header match on each request. Errors are retried as ApiErrorRetry decides,
     * and a final failure is only logged.
     */
    @SuppressLint("CheckResult")
    public void getOssAuth(String host) {
        String appuniqid = UUID.randomUUID().toString();
        Map<String, String> map = new HashMap<>(2);
        map.put("appid", "YOUR_APP_ID");
        String appsign = String.format(OSS_APPSIGN_FORMAT, appuniqid);
        map.put("appsign", MD5Util.MD5(appsign));
        Map<String, String> headers = new HashMap<>(1);
        headers.put("appuniqid", appuniqid);
        HttpManager.getInstance()
                .getNetworkApi(host, APIService.class)
                .getOssToken(map, headers)
                .retryWhen(new ApiErrorRetry())
                .subscribe(new Consumer<OssSts>() {
                    @Override
                    public void accept(OssSts ossSts) throws Exception {
                        Logger.i("%s 获取OSS token成功", this.getClass().getSimpleName());
                        // The token is kept so that uploadFile can read the bucket name from it.
                        sts = ossSts;
                        OSSStsTokenCredentialProvider ossCredentialProvider =
                                new OSSStsTokenCredentialProvider(
                                        sts.getAccessKeyId(),
                                        sts.getAccessKeySecret(),
                                        sts.getSecurityToken());
                        ossClient = new OSSClient(
                                getApplicationContext(),
                                ossSts.getOssServer(),
                                ossCredentialProvider);
                        // The tal upload runs to completion before the tm upload starts, and each
                        // one reads its folder from innerIntent.
                        uploadTalLog();
                        uploadTmLog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("%s 获取OSS token失败 %s", this.getClass().getSimpleName(), throwable.getMessage());
                    }
                });
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        innerIntent = intent;
        // This is the host for the token request. Unlike the paths, it has no "0" fallback.
        String ossUrl = intent.getStringExtra(KEY_OSS_URL);
        String tmPath = getIntentString(intent, KEY_TM_PATH);
        String talPath = getIntentString(intent, KEY_TAL_PATH);
        if (TextUtils.isEmpty(tmPath) && TextUtils.isEmpty(talPath)) {
            return;
        }
        getOssAuth(ossUrl);
    }

    /**
     * A logs.zip already in tmPath is handled first: it is uploaded and deleted, and then the
     * method calls itself again so the next pass can zip any .log files still there. Otherwise, if
     * the folder holds .log files, the whole folder is zipped into logs.zip, uploaded and removed.
     * An upload error is printed and leaves the zip in place, so a later run finds it through the
     * first branch.
     */
    private void uploadTmLog() {
        String tmPath = getIntentString(innerIntent, KEY_TM_PATH);
        // logs.zip is written inside the same folder it is built from.
        File zipFile = new File(tmPath + "/logs.zip");
        if (zipFile.exists()) {
            try {
                uploadFile(createObjectKey("tmlog"), zipFile);
                zipFile.delete();
                uploadTmLog();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        } else if (containsLog(tmPath, ".log")) {
            boolean result = ZipUtils.zipFileAtPath(tmPath, zipFile.getAbsolutePath());
            Logger.d("tm 日志压缩 %s", result);
            if (result) {
                try {
                    uploadFile(createObjectKey("tmlog"), zipFile);
                    // The folder is deleted only after putObject returns. A failed upload throws
                    // before this line, so the logs are kept.
                    deleteDir(new File(tmPath));
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same steps as uploadTmLog for the tal folder, with "tallog" as the key's test
     * type.
     */
    private void uploadTalLog() {
        String talPath = getIntentString(innerIntent, KEY_TAL_PATH);
        File zipFile = new File(talPath + "/logs.zip");
        if (zipFile.exists()) {
            try {
                uploadFile(createObjectKey("tallog"), zipFile);
                zipFile.delete();
                uploadTalLog();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        } else if (containsLog(talPath, ".log")) {
            boolean result = ZipUtils.zipFileAtPath(talPath, zipFile.getAbsolutePath());
            Logger.d("tal 日志压缩 %s", result);
            if (result) {
                try {
                    uploadFile(createObjectKey("tallog"), zipFile);
                    deleteDir(new File(talPath));
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when logDir exists and at least one direct entry's name ends with logType.
     * Subfolders are not searched, and a missing folder gives false.
     */
    private boolean containsLog(String logDir, String logType) {
        File file = new File(logDir);
        if (file.exists()) {
            String[] list = file.list();
            for (String fileName : list) {
                if (fileName.endsWith(logType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uploads synchronously with putObject to the bucket named in sts, under key. A failure
     * reaches the caller as ClientException or ServiceException, and a success logs the file path
     * and the returned ETag.
     */
    private void uploadFile(String key, File file) throws ClientException, ServiceException {
        if (sts == null) {
            throw new NullPointerException("OSS client is null");
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest(sts.getOssBucket(), key, file.getAbsolutePath());
        PutObjectResult putObjectResult = ossClient.putObject(putObjectRequest);
        Logger.i("%s 上传成功", file.getPath());
        Logger.d(putObjectResult.getETag());
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private boolean deleteDir(File dir) {
        // A path that doesn't exist counts as already deleted, so the recursion treats it as
        // success.
        if (!dir.exists()) {
            return true;
        }
        //如果是目录
        if (dir.isDirectory()) {
            //排列目录下的所有文件
            String[] children = dir.list();
            //递归删除目录下的所有子目录
            for (int i = 0; i < children.length; i++) {
                // Stops at the first child that fails to delete and returns false, leaving the
                // remaining entries and the directory itself in place.
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * client_log/userId_yyyyMMdd_classId_instId_testType_HHmmss_android
     */
    private String createObjectKey(String testType) {
        if (innerIntent == null) {
            return "";
        }
        // The key's first field is the KEY_USER_ID extra and its third is the KEY_CLASS_ID extra,
        // in the order of the pattern above.
        String classId = getIntentString(innerIntent, KEY_USER_ID);
        String classDate = getCurDateStr();
        String courseId = getIntentString(innerIntent, KEY_CLASS_ID);
        String instId = getIntentString(innerIntent, KEY_INST_ID);
        String endTime = getCurTimeStr();
        // For example, user 42, an absent class id, institution 7 and testType "tmlog" at 09:05:03
        // give client_log/42_<yyyyMMdd>_0_7_tmlog_090503_android.
        return String.format("client_log/%s_%s_%s_%s_%s_%s_android",
                classId, classDate, courseId, instId, testType, endTime);
    }

    private String getIntentString(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        // Absent or empty extras become "0", so key fields and folder paths are never empty
        // strings.
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private String getCurDateStr() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return sdf.format(now);
    }

    private String getCurTimeStr() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return sdf.format(now);
    }

}
