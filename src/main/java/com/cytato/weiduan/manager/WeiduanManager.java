/*
 * A process-wide singleton that holds SDK state: the application context, a logger, log folder
 * paths and caller-set session identifiers. initSDK may first write the environment into Constants
 * and reload it, then stores the context and builds the log folders and logger. initSDK must run
 * before logger() or the folder getters, which return null until loginit fills them.
 */
package com.cytato.weiduan.manager;

import android.content.Context;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.logger.log.LogManager;
import com.cytato.weiduan.utils.Constants;

import java.io.File;

public class WeiduanManager {

    public static volatile WeiduanManager sInstance;

    /**
     * Double-checked locking on the volatile field: only the first callers take the lock, and
     * later calls return the existing instance.
     */
    public static WeiduanManager getInstance() {
        if (sInstance == null) {
            synchronized (WeiduanManager.class) {
                if (sInstance == null) {
                    sInstance = new WeiduanManager();
                }
            }
        }
        return sInstance;
    }
    public Context context;
    public LogManager logManager;
    public String version;
    /**
     * These fixed values are separate from the version field, which only setVersion changes.
     */
    public int versionCode() {
        return 1;
    }

    public String versionName() {
        return "0.2.3";
    }

    public String userId;
    public String roomId;
    public String teacherId;
    public String instId;
    public String project_id;


    public String talLogFolder;
    public String tmLogFolder;

    public Context getContext() {
        return context;
    }

    public String getInstId() {
        return instId;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTalLogFolder() {
        return talLogFolder;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTmLogFolder() {
        return tmLogFolder;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The environment is set and Constants reloaded before the context and logger are set up.
     */
    public WeiduanManager initSDK(Context context, Constants.ENVIRONMENT_VARIABLE environment) {
        setEnvironment(environment);
        return initSDK(context);
    }

    /**
     * Writes a static field shared process-wide, then RELOAD rebuilds whatever Constants derives
     * from it.
     */
    public void setEnvironment(Constants.ENVIRONMENT_VARIABLE environment) {
        Constants.environment = environment;
        Constants.RELOAD();
    }

    public WeiduanManager initSDK(Context context) {
        // Keeping the application context rather than the caller's means the singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        loginit();
        return this;
    }

    private void loginit() {
        // If getAppFileDir returned "/data/files", talLogFolder would be
        // "/data/files/tv_futurecloud/weiduan" and tmLogFolder "/data/files/tv_futurecloud/tm".
        String baseFolder = StorageDirUtils.getAppFileDir(context) + File.separatorChar + "tv_futurecloud" + File.separatorChar;
        talLogFolder = baseFolder + "weiduan";
        tmLogFolder = baseFolder + "tm";
        logManager = LogManager.getLogger("Weiduan");

        // Only the weiduan folder goes to the logger; the tm folder is exposed only through its
        // getter.
        logManager.setFolder(talLogFolder);
    }

    public LogManager logger() {
        return logManager;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
