package com.valvoza.shop.webcore.jssdk.image.compress;

/**
 * Listener
 */
public interface OnRenameListener {

    /**
     * Returns the new name for the given file path
     */
    String rename(String filePath);
}
