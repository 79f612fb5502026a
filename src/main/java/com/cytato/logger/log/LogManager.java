/*
 * Keeps one logger per tag and sends each message both to the console and, optionally, to a file.
 * The static block installs a console adapter that prints only while LOGGABLE is true and sets up
 * a per-thread date format. getLogger creates an instance on first request and caches it under its
 * tag. Each instance's log method writes to the console at a level chosen by priority, then hands
 * a timestamped line to its IFileLogger when writeToFile is set. destroy and destroyAll tear down
 * file loggers and remove them from the map.
 */
package com.cytato.logger.log;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogManager {

    public static final int DEBUG = 0;
    public static final int WARN = 1;
    public static final int ERROR = 2;

    public static final String DEFAULT_TAG = "WCRlog";
    /**
     * Built once, when the class loads.
     */
    public static final String DEFAULT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/futurecloud/";
    /**
     * Gates console output only; file output depends on each instance's writeToFile.
     */
    public static boolean LOGGABLE= false;

    /**
     * Per thread, because SimpleDateFormat is not thread-safe.
     */
    public static ThreadLocal<DateFormat> safeDateFormat;

    /**
     * Keyed by tag; getLogger fills it and destroy empties it.
     */
    public static Map<String,LogManager> loggerMap = new ConcurrentHashMap<>();

    public IFileLogger logger;
    public String tag = DEFAULT_TAG;
    public boolean writeToFile = true;
    public boolean encrypt = true;

    static {

        // Each console entry shows two stack frames of method info.
        PrettyFormatStrategy logCfg= PrettyFormatStrategy.newBuilder().methodCount(2).build();

        Logger.addLogAdapter(new AndroidLogAdapter(logCfg) {

            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return LOGGABLE;
            }
        });
        safeDateFormat = new ThreadLocal<DateFormat>(){
            @Nullable
            @Override
            public DateFormat initialValue() {
                // Milliseconds are joined to the seconds with a colon, not a dot.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            }
        };
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static void destroy(String key) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        LogManager logManager = loggerMap.get(key);
        if (logManager != null) {
            logManager.logger.destroy();
            // Destroys the file logger even when writeToFile is false, as destroyAll does.
            loggerMap.remove(key);
        }
    }

    public static void destroyAll() {
        // Iterating a ConcurrentHashMap does not throw on concurrent changes. Every entry's
        // logger is destroyed, whatever its writeToFile setting.
        for (Map.Entry<String, LogManager> entry : loggerMap.entrySet()) {
            LogManager logManager = entry.getValue();
            logManager.logger.destroy();
        }

        loggerMap.clear();
    }

    /**
     * The WcrLogger receives encrypt's default of true here; the tag is set afterwards by
     * getLogger.
     */
    public LogManager(){
        logger = new WcrLogger();
        logger.setEncrypt(encrypt);
    }

    /**
     * Returns the full printed stack trace, or an empty string for null.
     */
    public static String getErrorInfo(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static LogManager getLogger() {
        return getLogger(DEFAULT_TAG);
    }

    public static LogManager getLogger(String tag) {
        // A null or empty tag throws rather than falling back to the default tag.
        if (TextUtils.isEmpty(tag)) {
            throw new NullPointerException("tag is null");
        }

        // Locking keeps two threads from each creating a logger for the same tag.
        synchronized (loggerMap) {
            LogManager log = loggerMap.get(tag);
            if (log == null) {
                log = new LogManager();
                log.tag = tag;
                loggerMap.put(tag, log);
            }
            return log;
        }
    }

    private String createMessage(@NonNull String format, @Nullable Object... args) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }

        // Without args the text is returned unchanged, so "50%" stays "50%"; with args it goes
        // through String.format.
        return args != null && args.length != 0 ? String.format(format, args) : format;
    }

    private String getTime() {
        return safeDateFormat.get().format(new Date());
    }

    private void log(int priority, String tag, String msg) {
        // Empty messages reach neither the console nor the file.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        String levelStr;
        switch (priority) {
            case LogManager.ERROR:
                Logger.e(msg);
                levelStr = "ERROR";
                break;
            case LogManager.WARN:
                Logger.w(msg);
                levelStr = "WARN";
                break;
            // DEBUG and any unknown priority go to the console as debug and are labelled INFO in
            // the file.
            default:
                Logger.d(msg);
                levelStr = "INFO";
                break;
        }

        if (writeToFile) {
            Thread thread = Thread.currentThread(); // 取得当前线程
            String threadName = thread.getName(); // 取得当前线程的名字
            // Gives, for example, "[time][ERROR][Net][Thread: main] timeout".
            String logStr = String.format("[%s][%s][%s][Thread: %s] %s", getTime(), levelStr, tag, threadName, msg);
            logger.log(logStr);
        }
    }

    /**
     * The given tag appears only in the file line; the console uses Logger's own tag.
     */
    public void logTag(String tag, String msg) {
        log(DEBUG, tag, msg);
    }
    public void logTagE(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    /**
     * Keeps the field and the file logger in step.
     */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        logger.setEncrypt(encrypt);
    }

    public void setFolder(String folder) {
        logger.setFolder(folder);
    }

    public void setLogFile(String logFile) {
        logger.setLogFile(logFile);
    }

    public void setWriteToFile(boolean write) {
        writeToFile = write;
    }

    public void e(@NonNull String format, @Nullable Object... args){
        e(createMessage(format, args));
    }

    public void w(@NonNull String format, @Nullable Object... args){
        w(createMessage(format, args));
    }

    public void e(String msg) {
        log(ERROR, tag, msg);
    }

    public void w(String msg) {
        log(WARN, tag, msg);
    }

    /**
     * Formats the message, then logs it at DEBUG under this instance's tag.
     */
    public void log(String format, Object... args){
        logTag(tag, createMessage(format, args));
    }
}
