package com.cytato.logger.log;

/** Writes log lines to a file in a folder, optionally encrypted. */
public interface IFileLogger {
    void log(String format, Object... args);

    void log(String msg);

    void log(String tag, String msg);

    void setEncrypt(boolean encrypt);

    void setFolder(String folder);

    void setLogFile(String logFile);

    void destroy();
}
