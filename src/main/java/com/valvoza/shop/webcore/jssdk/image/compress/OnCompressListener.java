package com.valvoza.shop.webcore.jssdk.image.compress;

import java.io.File;

/**
 * A callback listener
 */
public interface OnCompressListener {

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(File file);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);

    /**
     * Fired when a compression starts, override to handle in your own code
     */
    void onStart();

}
