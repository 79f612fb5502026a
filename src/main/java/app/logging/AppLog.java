/*
 * Wraps android.util.Log with five levels (debug, verbose, info, warn and error), each with a
 * plain message, a message with a Throwable, and a printf-style variant. Every logging call first
 * checks its level's flag, and all five flags copy the one value in LogFlags, so logging turns on
 * or off as a whole. The format variants build their text only after that check passes. The two
 * stack-trace helpers print directly and ignore the flags.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public class AppLog {

    /**
     * These are compile-time constants copied from LogFlags.enabled, so they are inlined here and
     * in callers, and a change to LogFlags only takes effect once the code that uses them is
     * recompiled.
     */
    public static final boolean debugEnabled = LogFlags.enabled;
    public static final boolean verboseEnabled = LogFlags.enabled;
    public static final boolean infoEnabled = LogFlags.enabled;
    public static final boolean warnEnabled = LogFlags.enabled;
    public static final boolean errorEnabled = LogFlags.enabled;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, msg, throwable);
        }
    }

    /**
     * Formatting uses Locale.US so numbers render the same on any device, and a format string that
     * does not match its args throws IllegalFormatException.
     */
    public static void debugFormat(String tag, String msg, Object... args) {
        if (debugEnabled) {
            Log.d(tag, String.format(Locale.US, msg, args));
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (errorEnabled) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void errorFormat(String tag, String msg, Object... args) {
        if (errorEnabled) {
            Log.e(tag, String.format(Locale.US, msg, args));
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (infoEnabled) {
            Log.i(tag, msg, throwable);
        }
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        if (infoEnabled) {
            Log.i(tag, String.format(Locale.US, msg, args));
        }
    }

    // Prints the stack trace of the cause if there is one, else of the throwable itself.
    public static void printCause(Throwable throwable) {
        // Only one level is unwrapped, and a null throwable throws NullPointerException here.
        Throwable cause = throwable.getCause();
        Throwable ex = cause != null ? cause : throwable;
        printStackTrace(ex);
    }

    public static void printStackTrace(Throwable throwable) {
        // Writes through Throwable.printStackTrace to standard error, not through Log, and no
        // level flag is checked.
        throwable.printStackTrace();
    }

    public static void verbose(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        if (verboseEnabled) {
            Log.v(tag, msg, throwable);
        }
    }

    public static void verboseFormat(String tag, String msg, Object... args) {
        if (verboseEnabled) {
            Log.v(tag, String.format(Locale.US, msg, args));
        }
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (warnEnabled) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void warnFormat(String tag, String msg, Object... args) {
        if (warnEnabled) {
            Log.w(tag, String.format(Locale.US, msg, args));
        }
    }

}
