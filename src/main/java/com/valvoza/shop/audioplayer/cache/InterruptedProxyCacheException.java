/*
 * Subtype of ProxyCacheException that callers can catch on its own; each constructor passes its
 * arguments straight to the matching parent constructor, so the version suffix is kept.
 */
package com.valvoza.shop.audioplayer.cache;

public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterruptedProxyCacheException(Throwable cause) {
        super(cause);
    }
}
