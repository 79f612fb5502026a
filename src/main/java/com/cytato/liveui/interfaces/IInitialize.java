package com.cytato.liveui.interfaces;

import android.os.Bundle;

import e.b.b0;
import e.b.g0;
import e.b.h0;

/**
 * 该接口主要作用于Activity的初始化，几乎每一个Activity都需要这三步操作
 */

public interface IInitialize {
    /** 加载布局 */
    @b0
    @g0
    int getContentViewId();

    /** 初始化相关数据 */
    void initData(@h0 Bundle bundle);

    /** 设置数据 */
    void setViewsValue();
}
