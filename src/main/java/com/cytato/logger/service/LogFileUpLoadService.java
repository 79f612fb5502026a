/*
 * Zips two log directories ("tal" and "tm") into a logs.zip inside each one, gets temporary STS
 * credentials from a token endpoint, and uploads the archives to an OSS bucket. After a successful
 * upload it deletes the directory. The flow runs from onHandleIntent through the zip steps to
 * getOssAuth, whose success callback builds the OSS client and calls uploadTalLog and then
 * uploadTmLog. The fields carry state between these steps: the intent, paths, archives,
 * credentials and the flags noting that an archive already existed. When an archive already
 * existed, it is uploaded first, then deleted, rebuilt and uploaded again.
 */
package com.cytato.logger.service;

import com.cytato.livecore.model.OssSts;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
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

@Deprecated
public class LogFileUpLoadService extends IntentService {

    /**
     * Intent extras: the two log directories, the base URL for the token API, and the ids used in
     * the object key; a missing id becomes "0".
     */
    public static final String KEY_TAL_PATH = "tal_path";
    public static final String KEY_TM_PATH = "tm_path";
    public static final String KEY_INST_ID = "inst_id";
    public static final String KEY_CLASS_ID = "classid";
    public static final String KEY_OSS_URL = "oss_url";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TEACHER_ID = "teacher_id";
    /**
     * The UUID is substituted into this string, and its MD5 is sent as the appsign header.
     */
    public static final String OSS_APPSIGN_FORMAT = "appuniqid=%s&appkey=APP_KEY_PLACEHOLDER";
    /**
     * Set only in the token success callback; uploadFile throws if it is still null.
     */
    public OssSts sts;
    public OSSClient ossClient;
    /**
     * True when logs.zip was already present, which makes uploadTalLog upload it and then rezip
     * and upload again.
     */
    public boolean lastTalExist;
    public boolean lastTmExist;
    /**
     * Kept so that the upload methods, called later from the token callback, can read paths and
     * ids.
     */
    public Intent innerIntent;
    public File talLogFile;
    public File tmLogFile;
    public File talLogPath;
    public File tmLogPath;
    public String url;

    public LogFileUpLoadService() {
        super("LogFileUpLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        innerIntent = intent;
        String talPath = intent.getStringExtra(KEY_TAL_PATH);
        String tmPath = intent.getStringExtra(KEY_TM_PATH);
        url = intent.getStringExtra(KEY_OSS_URL);
        if (!TextUtils.isEmpty(tmPath)) {
            // The tm archive is only prepared here; it is uploaded after the token arrives.
            beginUploadTmLog(tmPath);
        }
        // When a tal path is given, the token fetch depends entirely on the tal branch, so tm logs
        // are not uploaded if the tal directory has no .log files or its zip fails.
        if (!TextUtils.isEmpty(talPath)) {
            beginUploadTalLog(talPath);
        } else if (!TextUtils.isEmpty(tmPath) && tmLogFile != null && tmLogFile.exists()) {
            getOssAuth();
        }
    }

    private void beginUploadTalLog(String logDir) {
        if (!containsLog(logDir, ".log")) {
            Logger.e("tal 日志不存在");
            return;
        }
        // The archive sits inside the directory it zips, so deleteDir later removes both.
        talLogFile = new File(logDir + "/logs.zip");
        talLogPath = new File(logDir);
        if (talLogFile.exists()) {
            lastTalExist = true;
            getOssAuth();
        } else {
            boolean result = ZipUtils.zipFileAtPath(talLogPath.getAbsolutePath(), talLogFile.getAbsolutePath());
            if (result) {
                Logger.i("微端日志压缩成功");
                if (talLogFile.exists()) {
                    getOssAuth();
                }
            } else {
                Logger.e("微端日志压缩失败");
            }
        }
    }

    private void beginUploadTmLog(String logDir) {
        if (!containsLog(logDir, ".log")) {
            return;
        }
        // Unlike the tal branch, this never starts the token fetch.
        tmLogFile = new File(logDir + "/logs.zip");
        tmLogPath = new File(logDir);
        if (tmLogFile.exists()) {
            lastTmExist = true;
        } else {
            boolean result = ZipUtils.zipFileAtPath(tmLogPath.getAbsolutePath(), tmLogFile.getAbsolutePath());
            Logger.d("tm日志压缩 %s", result);
        }
    }

    private String getIntentString(Intent intent, String key) {
        String result = intent.getStringExtra(key);
        // Null or empty extras map to "0".
        return TextUtils.isEmpty(result) ? "0" : result;
    }

    private String getCurDateStr() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(now);
    }

    private String getCurTimeStr() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return format.format(now);
    }

    /**
     * Example: user 12, inst 3, class 7, type "tallog" gives
     * "client_log/12_<yyyyMMdd>_7_3_tallog_<HHmmss>_android". Returns "" when no intent has been
     * handled yet.
     */
    private String createObjectKey(String type) {
        if (innerIntent == null) {
            return "";
        }
        String userId = getIntentString(innerIntent, KEY_USER_ID);
        String instId = getIntentString(innerIntent, KEY_INST_ID);
        String classId = getIntentString(innerIntent, KEY_CLASS_ID);
        return String.format("client_log/%s_%s_%s_%s_%s_%s_android",
                userId, getCurDateStr(), classId, instId, type, getCurTimeStr());
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false; a missing path
     * counts as success.
     */
    private boolean deleteDir(File dir) {
        if (!dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        //noinspection UnnecessaryLocalVariable
        boolean result = dir.delete();
        return result;
    }

    /**
     * Checks only the direct children's names, not subdirectories; a missing directory returns
     * false.
     */
    private boolean containsLog(String logPath, String extension) {
        File dir = new File(logPath);
        if (!dir.exists()) {
            return false;
        }
        String[] children = dir.list();
        for (String child : children) {
            if (child.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blocking put of the whole file; client and service failures propagate to the caller, which
     * logs them.
     */
    private void uploadFile(String objectKey, File target) throws ClientException, ServiceException {
        if (sts == null) {
            throw new NullPointerException("OSS client is null");
        }
        PutObjectRequest request = new PutObjectRequest(sts.getOssBucket(), objectKey, target.getAbsolutePath());
        PutObjectResult result = ossClient.putObject(request);
        Logger.i("%s 上传成功", target.getPath());
        Logger.d(result.getETag());
        Logger.d(result.getServerCallbackReturnBody());
    }

    private void uploadTalLog() {
        String path = innerIntent.getStringExtra(KEY_TAL_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            uploadFile(createObjectKey("tallog"), talLogFile);
            // Recursion is at most one level deep, because the flag is cleared before the rezip,
            // so the second call takes the else branch and deletes the directory.
            if (lastTalExist) {
                boolean deleted;
                if (!talLogFile.exists()) {
                    return;
                }
                deleted = talLogFile.delete();
                if (!deleted) {
                    return;
                }
                lastTalExist = false;
                boolean result = ZipUtils.zipFileAtPath(talLogPath.getAbsolutePath(), talLogFile.getAbsolutePath());
                if (result) {
                    uploadTalLog();
                }
            } else {
                if (talLogPath != null) {
                    deleteDir(talLogPath);
                }
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            // 服务异常。
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    private void uploadTmLog() {
        String path = innerIntent.getStringExtra(KEY_TM_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Rechecked here, so an upload is skipped when no .log files remain even if an archive
        // exists.
        if (!containsLog(path, ".log")) {
            Logger.e("tm 日志不存在");
            return;
        }
        try {
            uploadFile(createObjectKey("tmlog"), tmLogFile);
            if (lastTmExist) {
                boolean deleted;
                if (!tmLogFile.exists()) {
                    return;
                }
                deleted = tmLogFile.delete();
                if (!deleted) {
                    return;
                }
                lastTmExist = false;
                boolean result = ZipUtils.zipFileAtPath(tmLogPath.getAbsolutePath(), tmLogFile.getAbsolutePath());
                if (result) {
                    uploadTmLog();
                }
            } else {
                if (tmLogPath != null) {
                    deleteDir(tmLogPath);
                }
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            // 服务异常。
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    /**
     * Signs the request with a fresh UUID: the header carries the appid and the MD5 of the
     * formatted appkey string, and the query repeats the same UUID. ApiErrorRetry decides retries.
     * On success both uploads run in order, tal then tm; on failure the error is only logged.
     */
    @SuppressLint("CheckResult")
    public void getOssAuth() {
        String appUniqId = UUID.randomUUID().toString();
        Map<String, String> header = new HashMap<>(2);
        header.put("appid", "APP_ID_PLACEHOLDER");
        String appKey = String.format(OSS_APPSIGN_FORMAT, appUniqId);
        header.put("appsign", MD5Util.MD5(appKey));
        Map<String, String> query = new HashMap<>(1);
        query.put("appuniqid", appUniqId);
        APIService service = HttpManager.getInstance().getNetworkApi(url, APIService.class);
        service.getOssToken(header, query)
                .retryWhen(new ApiErrorRetry())
                .subscribe(new Consumer<OssSts>() {
                    @Override
                    public void accept(OssSts ossSts) throws Exception {
                        Logger.i("RTC获取OSS token成功");
                        LogFileUpLoadService.this.sts = ossSts;
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                ossSts.getAccessKeyId(), ossSts.getAccessKeySecret(), ossSts.getSecurityToken());
                        LogFileUpLoadService.this.ossClient = new OSSClient(getApplicationContext(), ossSts.getOssServer(), credentialProvider);
                        LogFileUpLoadService.this.uploadTalLog();
                        LogFileUpLoadService.this.uploadTmLog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("RTC获取OSS token失败 %s", throwable.getMessage());

                    }
                });
    }

}
