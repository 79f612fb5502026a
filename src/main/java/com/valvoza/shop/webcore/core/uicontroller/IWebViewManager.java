package com.valvoza.shop.webcore.core.uicontroller;

import android.view.View;
import android.widget.FrameLayout;

import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * @function webView 视图管理类
 */

public interface IWebViewManager {

    /**
     * 创建webView容器
     */
    IWebViewManager create();

    /**
     * 获取当前web
     */
    ICustomWebView getAgentWeb();

    /**
     * 获取进度条
     */
    IBaseIndicatorView getIndicator();

    /**
     * 获取web父布局
     */
    FrameLayout getWebParentView();

    /**
     * 获取WebView
     */
    View getWebView();
}
