/*
 * Zips the live-core log folder and the Zego logs in the app files directory, uploads each archive
 * to OSS, then deletes the local copies that were sent. Each intent runs beginUploadWcr, which
 * goes on only when an archive exists or the log folder is non-empty. It then fetches STS
 * credentials through ApiManger, and the success callback builds the OSSClient and runs uploadWcr
 * followed by uploadZego. The steps share the intent, client, credentials and archive state
 * through fields, so createObjectKey and uploadFile rely on onHandleIntent and the auth callback
 * having set them first.
 */
package com.cytato.livecore.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.commonutils.io.ZipUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.R;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.network.ApiManger;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * 负责上传log, 上传完会销毁自己
 *
 */

public class UploadLogService extends IntentService {

    /**
     * Names of intent extras; createObjectKey reads the user, institution and class ids from them.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_INST_ID = "inst_id";
    public static final String KEY_CLASS_ID = "classid";
    public static final String KEY_TEACHER_ID = "teacher_id";

    public Intent innerIntent;
    public OSSClient ossClient;
    public OssSts sts;

    public File wcrFolder;
    public String wcrZip;
    /**
     * True when logs.zip was already on disk at the start of the run. uploadWcr must then upload
     * that archive, delete it, and zip and upload the current folder.
     */
    public boolean lastWcrExist;

    public String notificationId = "channelId";
    public String notificationName = "zhiboyun";

    public UploadLogService() {
        super("UploadLogService");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // On Android O and later the service goes to the foreground. The minimum-importance,
        // non-vibrating channel is registered first so the notification posted by startForeground
        // can use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) {
                manager.createNotificationChannel(channel);
            }
            startForeground(1, new Notification.Builder(getApplicationContext(), notificationId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build());
        }

    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Kept so that createObjectKey can build object names from this intent's extras.
        innerIntent = intent;
        beginUploadWcr();
    }

    private void beginUploadWcr() {
        wcrFolder = new File(LiveRoomManager.getLogFolder());
        wcrZip = LiveRoomManager.getLogFolder() + "/logs.zip";
        File file = new File(wcrZip);
        // A leftover logs.zip takes priority and the folder is re-zipped after it is sent;
        // otherwise the folder is zipped only if it holds at least one entry.
        if(file.exists()) {
            lastWcrExist = true;
            getOssAuth();
        } else if (wcrFolder.exists()
                && wcrFolder.isDirectory()
                && wcrFolder.list().length > 0) {
            boolean success = zipFolder();
            if (success) {
                Logger.i("压缩日志成功");
                getOssAuth();
            } else {
                Logger.e("压缩日志文件失败");
            }
        }
    }

    @SuppressLint("CheckResult")
    private void getOssAuth() {
        // A failed token fetch is only logged, so nothing is uploaded for that intent.
        ApiManger.getInstance().getOssAuth().subscribe(new Consumer<OssSts>() {
            @Override
            public void accept(OssSts ossSts) throws Exception {
                Logger.i("获取OSS token成功");
                sts = ossSts;
                // Sets both sts and ossClient before any upload; uploadFile takes the bucket from
                // sts and sends through ossClient.
                OSSStsTokenCredentialProvider credentialProvider =
                        new OSSStsTokenCredentialProvider(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken());
                ossClient = new OSSClient(getApplicationContext(), ossSts.getOssServer(), credentialProvider);
                uploadWcr();
                uploadZego();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.i("获取OSS token失败: %s",throwable.getMessage());
            }
        });

    }

    private String createObjectKey(String str) {
        if (innerIntent == null) {
            return "";
        }

        String userId = innerIntent.getStringExtra(KEY_USER_ID);
        String instId = innerIntent.getStringExtra(KEY_INST_ID);
        String classId = innerIntent.getStringExtra(KEY_CLASS_ID);
        String os = "android";
        // The key has the form client_log/user_yyyyMMdd_class_inst_str_HHmmss_android. A missing
        // extra is formatted as the text null, and a null intent returns an empty key instead.
        String ossPath = "client_log/%s_%s_%s_%s_%s_%s_%s";
        return String.format(ossPath, userId, getCurDateStr(), classId, instId, str,getCurTimeStr(), os);
    }

    private void uploadFile(String objectKey, File file) throws ClientException, ServiceException {

        // Stops an upload made before the auth callback has set sts.
        if (sts == null) throw new NullPointerException("OSS client is null");
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(sts.getOssBucket(), objectKey, file.getAbsolutePath());
        // 同步上传。
        ossClient.putObject(put);

        // This line runs only after the blocking putObject returns; an OSS failure throws before
        // it.
        Logger.i("%s 上传成功", file.getPath());
    }

    private void uploadWcr() {
        try {
            uploadFile(createObjectKey("wcrlog"), new File(wcrZip));
            // A second round happens only for a pre-existing archive: delete it, clear the flag,
            // zip the folder and recurse. The recursive call sees lastWcrExist as false, so after
            // its upload it deletes the whole log folder, archive included.
            if (lastWcrExist) {
                File file = new File(wcrZip);
                if(file.exists()) {
                    if (file.delete()) {
                        lastWcrExist = false;
                        if (zipFolder()) {
                            uploadWcr();
                        }
                    }
                }
            } else {
                deleteDir(wcrFolder);
            }
        } catch (ClientException e) {
            // Upload errors are logged and not rethrown, so the log folder stays on disk.
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    private void uploadZego() {
        String path = StorageDirUtils.getAppFileDir(this);
        // Zego logs count as present only if the files directory holds at least one .txt entry.
        if(!containsLog(path, ".txt")) {
            Logger.w("zego 日志不存在");
            return;
        }
        String zegoZip = path + "/zegologs.zip";
        try {
            File localZego = new File(zegoZip);
            // An existing zegologs.zip is sent and removed as it is. Otherwise the directory is
            // zipped, and after that upload, files whose names contain zegoavlog are deleted too.
            if (localZego.exists()) {
                uploadFile(createObjectKey("zegolog"), localZego);
                localZego.delete();
            } else {
                boolean success = ZipUtils.zipFileAtPath(path, zegoZip);
                if (success) {
                    File zegoFile = new File(zegoZip);
                    if (zegoFile.exists()) {
                        uploadFile(createObjectKey("zegolog"), zegoFile);
                        zegoFile.delete();
                        for (String s : zegoFile.getParentFile().list()) {
                            if (s.contains("zegoavlog")) {
                                File file = new File(zegoFile.getParentFile(),s);
                                boolean delete = file.delete();
                                Logger.i("%s 删除 %s", s, delete);
                            }
                        }
                    }
                }
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    private String getCurDateStr() {
        Date currentTime = new Date();
        // The fixed Locale.CHINA keeps the output independent of the device locale; the date and
        // the time are each read from their own new Date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return formatter.format(currentTime);
    }

    private String getCurTimeStr() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return formatter.format(currentTime);
    }

    private boolean zipFolder() {
        // Resets wcrZip to the fixed logs.zip path, then returns the ZipUtils success flag.
        wcrZip = LiveRoomManager.getLogFolder() + "/logs.zip";
        return ZipUtils.zipFileAtPath(LiveRoomManager.getLogFolder(), wcrZip);
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false and
     * keeping the rest; for a plain file it is a single delete.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) { // 递归删除目录中的子目录下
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
     * Returns true at the first entry name ending with ext, and false when path does not exist or
     * has no such entry.
     */
    private boolean containsLog(String path ,String ext) {
        File file = new File(path);
        if(file.exists()) {
            for (String s : file.list()) {
                if(s.endsWith(ext)) {
                    return true;
                }
            }
        }
        return false;
    }
}
