package com.cytato.liveui.interfaces;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 该接口主要作用于Activity的初始化，几乎每一个Activity都需要这三步操作
 */

public interface IInitialize {
    /** 加载布局 */
    @LayoutRes
    @NonNull
    int getContentViewId();

    /** 初始化相关数据 */
    void initData(@Nullable Bundle bundle);

    /** 设置数据 */
    void setViewsValue();
}
