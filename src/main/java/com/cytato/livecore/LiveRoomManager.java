/*
 * Static SDK setup, run in a fixed order. init sets the global environment and reloads URLs,
 * starts WeiduanManager with the matching environment, then sets up channel reporting and channel
 * logging. It next builds the log folder path and configures the shared logger, and finally
 * installs the crash handler. logger() refuses to work until init has run.
 */
package com.cytato.livecore;

import android.content.Context;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livecore.exception.DefaultExceptionHandlerUitils;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.report.ChannelReporter;
import com.cytato.weiduan.manager.WeiduanManager;
import com.cytato.weiduan.utils.Constants;

public class LiveRoomManager {

    public static String logFolder;
    public static LogManager logManager;

    public static String getLogFolder() {
        return logFolder;
    }

    public static void init(Context context, URL.ENVIRONMENT_VARIABLE environment){
        URL.environment = environment;
        URL.RELOAD();

        WeiduanManager.getInstance().initSDK(context);
        // Only ONLINE maps to the online environment; every other value falls back to TEST.
        switch (environment) {
            case ONLINE:
                WeiduanManager.getInstance().setEnvironment(Constants.ENVIRONMENT_VARIABLE.ONLINE);
                break;
            default:
                WeiduanManager.getInstance().setEnvironment(Constants.ENVIRONMENT_VARIABLE.TEST);
                break;
        }

        ChannelReporter.init(context,URL.REPORT_URL, "0.2.3-200701");
        ChannelManager.initLog(context);

        // This must be assigned before registerCrash, which reads it through getLogFolder to place
        // the crash log.
        logFolder = StorageDirUtils.getAppFileDir(context) + "/futurecloud/";
        logManager = LogManager.getLogger();
        logManager.setFolder(logFolder);

        DefaultExceptionHandlerUitils.registerCrash();
    }
    public static LogManager logger() {
        // Fails fast with a message rather than handing callers a null logger.
        if (logManager == null) {
            throw new NullPointerException("please call LiveRoomManager.init() first");
        }
        return logManager;
    }
}
