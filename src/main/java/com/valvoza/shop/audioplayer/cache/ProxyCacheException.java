/*
 * Checked exception for the proxy cache whose message constructors append VERSION_SUFFIX to the
 * given text; the cause-only form uses a fixed message that already ends in that suffix.
 */
package com.valvoza.shop.audioplayer.cache;

public class ProxyCacheException extends Exception {

    public static final String VERSION_SUFFIX = ". Version: ";

    public ProxyCacheException(String detailMessage) {
        super(detailMessage + VERSION_SUFFIX);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error. Version: ", cause);
    }
}
