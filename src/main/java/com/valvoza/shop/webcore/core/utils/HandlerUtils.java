/*
 * One shared Handler on the main looper, for posting work to the UI thread.
 */
package com.valvoza.shop.webcore.core.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
}
