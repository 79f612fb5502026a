/*
 * A Glide app module whose options are applied when Glide initializes. When
 * NoConnectivityMonitorFactory.needDisableNetCheck() returns true, Glide's connectivity monitor
 * factory is replaced with NoConnectivityMonitorFactory. Otherwise Glide keeps its default
 * options.
 */
package com.cytato.liveui.base;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.cytato.liveui.util.NoConnectivityMonitorFactory;

import androidx.annotation.NonNull;

@GlideModule
public final class XLOkHttpLibraryGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        if (NoConnectivityMonitorFactory.needDisableNetCheck()) {
            // 禁用网络连接检测
            builder.setConnectivityMonitorFactory(new NoConnectivityMonitorFactory());
        }

    }
}
