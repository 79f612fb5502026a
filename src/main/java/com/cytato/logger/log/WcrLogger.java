/*
 * Appends log lines to hour-stamped, size-rotated files under a folder, writing them on a
 * background HandlerThread either as plain text or as length-prefixed AES records. log() builds
 * each line and posts it to WriteHandler, whose looper thread picks the target file through
 * getLogFile and appends to it. The writer thread reads folder, logFile, encrypt and finalKey from
 * the logger when it handles each message, so later setter calls affect messages still queued.
 * Nothing is logged until a folder is set, either through the constructor or through setFolder.
 */
package com.cytato.logger.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WcrLogger implements IFileLogger {


    /**
     * Empty or null means log() drops every message; setFolder only takes effect while this is
     * still empty.
     */
    public String folder;

    public static final String BASE_A = "SzM0VkZpaXUwcWFy";

    public static final String BASE_B = "T1hoWFNVTmpPVkJRUVQwOQ==";

    /**
     * Raw AES key built once by init() and passed to encrypt() for every encrypted record.
     */
    public byte[] finalKey;

    /**
     * Size limit that getLogFile checks before choosing a file: 512000 bytes, about 500 KiB. It is
     * checked only before a write, so a file can end up somewhat larger.
     */
    public static final int MAX_BYTES = 512000;

    public HandlerThread handlerThread;

    /**
     * Guards replacement of handlerThread and handler, and the posting of messages, so log() never
     * posts to a half-built handler.
     */
    public final Object lock = new Object();

    public WriteHandler handler;

    public String logFile;

    /**
     * Read on the writer thread when each message is handled, not when log() is called.
     */
    public boolean encrypt;

    /**
     * Starts no thread; log() returns early until setFolder supplies a folder.
     */
    public WcrLogger() {
        init();
    }

    public WcrLogger(String folder) {
        this.folder = folder;
        init();
        startLogThread(folder);
    }

    @Override
    public void log(String format, Object... args) {
        // With no args the format string is used as is, so a lone '%' in it is not parsed.
        log(null, createMessage(format, args));
    }

    @Override
    public void log(String msg) {
        log(null, msg);
    }

    @Override
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public void setFolder(String folder) {
        // The check runs outside the lock, and once a folder is set, later calls are ignored.
        if (!TextUtils.isEmpty(this.folder)) {
            return;
        }
        synchronized (lock) {
            this.folder = folder;
            startLogThread(folder);
        }
    }

    @Override
    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    @Override
    public void log(String tag, String msg) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        synchronized (lock) {
            // Restarts the writer if it has quit, for example after destroy(), so logging after
            // destroy resumes on a new thread.
            if (!handlerThread.isAlive()) {
                startLogThread(folder);
            }
            String log;
            if (!TextUtils.isEmpty(tag)) {
                log = tag + ": " + msg;
            } else {
                log = msg;
            }
            // Every record ends with a newline; in encrypt mode the newline is encrypted along
            // with the text.
            log = log + "\n";
            // The what code 0 is not checked by the handler; only obj, the text, is used.
            handler.sendMessage(handler.obtainMessage(0, log));
        }
    }

    @Override
    public void destroy() {
        synchronized (lock) {
            if (handlerThread != null) {
                // quitSafely lets messages already due be written before the looper stops.
                handlerThread.quitSafely();
            }
        }
    }

    private String createMessage(@NonNull String message, @Nullable Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private String decode64(String data) {
        // Decodes to a String with the platform default charset.
        return new String(Base64.decode(data, Base64.DEFAULT));
    }

    /**
     * Big-endian order: for example, 300 (0x0000012C) becomes {0x00, 0x00, 0x01, 0x2C}.
     */
    private byte[] intToByteBig(int res) {
        byte[] by = new byte[4];
        by[0] = (byte) ((res >> 24) & 0xFF);
        by[1] = (byte) ((res >> 16) & 0xFF);
        by[2] = (byte) ((res >> 8) & 0xFF);
        by[3] = (byte) ((res >> 0) & 0xFF);
        return by;
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources"})
    public static class WriteHandler extends Handler {

        // Weak so that queued messages do not keep the logger alive; once it is collected,
        // remaining messages are dropped.
        public WeakReference<WcrLogger> host;

        public WriteHandler(WcrLogger host, Looper looper) {
            super(looper);
            this.host = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WcrLogger logger = host.get();
            if (logger == null) {
                return;
            }
            Object content = msg.obj;
            if (content == null) {
                return;
            }
            String message = (String) content;
            if (logger.encrypt) {
                writeEncryptLog(logger, message);
            } else {
                writePlainTxtLog(logger, message);
            }
        }

        // Each record on disk is a 4-byte big-endian length followed by the ciphertext, so a
        // reader can split records that have no delimiter. If encryption fails, the message is
        // silently dropped.
        private void writeEncryptLog(WcrLogger logger, String message) {
            byte[] encrypted = logger.encrypt(message, logger.finalKey);
            if (encrypted == null || encrypted.length == 0) {
                return;
            }
            String fileName;
            if (!TextUtils.isEmpty(logger.logFile)) {
                fileName = logger.logFile + "-";
            } else {
                fileName = "log-";
            }
            String dateStr = logger.getCurrentDate();
            // The base name is the prefix plus "-" and the hour stamp; getLogFile then adds
            // "_<index>.log".
            File out = logger.getLogFile(logger.folder, fileName + dateStr);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(out, true);
                // each record is prefixed with its length as a big-endian int
                fos.write(logger.intToByteBig(encrypted.length));
                writeLog(encrypted, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        // Appends text with FileWriter's default charset, creating the file if it is missing.
        private void writePlainTxtLog(WcrLogger logger, String message) {
            String fileName;
            if (!TextUtils.isEmpty(logger.logFile)) {
                fileName = logger.logFile + "-";
            } else {
                fileName = "log-";
            }
            String dateStr = logger.getCurrentDate();
            File out = logger.getLogFile(logger.folder, fileName + dateStr);
            FileWriter writer = null;
            try {
                writer = new FileWriter(out, true);
                writer.append(message);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.flush();
                        writer.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        private void writeLog(byte[] data, FileOutputStream fileOutputStream) throws IOException {
            fileOutputStream.write(data);
        }

    }

    /**
     * Base64-decodes BASE_B, appends the result after BASE_A, decodes that combined text, then
     * decodes the result once more into key bytes. AES accepts only 16-, 24- or 32-byte keys; any
     * other length makes encrypt() return null.
     */
    private void init() {
        String key = decode64(String.format("%s%s", BASE_A, decode64(BASE_B)));
        finalKey = Base64.decode(key, Base64.DEFAULT);
    }

    private String getCurrentDate() {
        Date now = new Date();
        // The pattern stops at the hour, so each new hour starts a new file series.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.CHINA);
        return format.format(now);
    }

    private void startLogThread(String folder) {
        // The thread is named after the folder. getLooper() blocks until the thread's looper is
        // ready, so the handler is bound to a running loop.
        handlerThread = new HandlerThread(folder + "-log");
        handlerThread.start();
        handler = new WriteHandler(this, handlerThread.getLooper());
    }

    /**
     * Walks indices 0, 1, 2 and so on until a name does not exist, keeping the last one that does.
     * Example: if _0 and _1 exist, the loop stops at _2 with result _1, and it returns _2 if _1
     * has at least 512000 bytes, otherwise _1. If no file exists, it returns _0. A failed mkdirs
     * surfaces later as an IOException when the file is opened.
     */
    private File getLogFile(@NonNull String folderName, @NonNull String prefixName) {
        File dir = new File(folderName);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        File result = null;
        int index = 0;
        File logFile = new File(dir, String.format("%s_%s.log", prefixName, index));
        while (logFile.exists()) {
            ++index;
            result = logFile;
            logFile = new File(dir, String.format("%s_%s.log", prefixName, index));
        }
        if (result == null) {
            return logFile;
        }
        if (result.length() >= MAX_BYTES) {
            return logFile;
        } else {
            return result;
        }
    }

    /**
     * AES in ECB mode with zero-byte padding over the UTF-8 bytes. Any exception, including an
     * unsupported transformation or a bad key length, yields null.
     */
    private byte[] encrypt(String content, byte[] key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
