/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace and device
 * details to a crash log. It then hands the throwable to whichever default handler was installed
 * before it, or kills the process if there was none. registerCrash reads LiveRoomManager's log
 * folder, so that folder must be set beforehand. The handler is one shared instance, and it writes
 * through the static logger set in registerCrash.
 */
package com.cytato.livecore.exception;

import android.os.Build;
import android.util.Log;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.logger.log.LogManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultExceptionHandlerUitils {
    public static final String TAG = "DefaultExceptionHandler";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set only by registerCrash. If a crash arrives before that, the logging step throws, and
     * uncaughtException catches and prints the error.
     */
    public static LogManager logger;

    public static void registerCrash() {
        logger = LogManager.getLogger(TAG);
        logger.setFolder(LiveRoomManager.getLogFolder());
        logger.setLogFile("crash");
        // The current handler is captured before being replaced, so it can still run after this
        // one has logged.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler.getInstance(crashHandler));
    }

    public static class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        public static final MyExceptionHandler INSTANCE = new MyExceptionHandler();

        public Thread.UncaughtExceptionHandler defaultExceptionHandler;

        public static MyExceptionHandler getInstance(Thread.UncaughtExceptionHandler crashHandler) {
            // A second init finds this handler installed already; chaining to itself would loop.
            if (crashHandler != INSTANCE) {
                INSTANCE.defaultExceptionHandler = crashHandler;
            }
            return INSTANCE;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Logging failures are caught so that the previous handler, or the process kill, still
            // runs.
            try {
                handleException(thread, throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, throwable);
            } else {
                // With no earlier handler to defer to, the process is killed directly, and
                // System.exit follows as a further step.
                android.os.Process.killProcess(android.os.Process.myPid());// 杀死该应用进程
                System.exit(0);
            }
        }

        private void handleException(Thread thread, Throwable throwable) {
            String msg = getErrorInfo(throwable);
            Log.e(TAG, "LiveClass exception: ==========>" + msg);
            // Device details go into their own log entry before the trace.
            logger.e(dumpPhoneInfo());
            logger.e("exception: =======>\n %s", msg);
        }

        private String dumpPhoneInfo() {
            return "\nSDK Version: " + "0.2.3-200701" + '_' + 1 +
                    "\nOS Version: " + Build.VERSION.RELEASE + '_' + Build.VERSION.SDK_INT +
                    "\nVendor: " + Build.MANUFACTURER +
                    "\nModel: " + Build.MODEL +
                    "\nCPU ABI: " + Build.CPU_ABI + '\n';
        }

        /**
         * Renders the full printStackTrace output, including causes, into a string; closing the
         * PrintWriter flushes any pending text into the StringWriter.
         */
        private String getErrorInfo(Throwable throwable) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            return writer.toString();
        }
    }
}
