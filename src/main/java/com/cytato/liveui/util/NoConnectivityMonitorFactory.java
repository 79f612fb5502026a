/*
 * Gives Glide a connectivity monitor whose start, stop and destroy hooks do nothing, so the
 * listener passed to build is never called and the library gets no connectivity events from it.
 * Two static checks, a device brand match and an OS level below API 23, say when this factory is
 * wanted.
 */
package com.cytato.liveui.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

import androidx.annotation.NonNull;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {
                // empty
            }

            @Override
            public void onStop() {
                // empty
            }

            @Override
            public void onDestroy() {
                // empty
            }
        };
    }

    public static boolean isHuawei() {
        // Lowercasing with Locale.ROOT keeps the substring match independent of the device
        // language.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        return brand.contains("huawei") || brand.contains("honor");
    }

    public static boolean needDisableNetCheck() {
        // True only when the brand matches and the release is older than API 23.
        return isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
