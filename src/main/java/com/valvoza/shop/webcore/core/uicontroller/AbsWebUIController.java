/*
 * Lets a screen supply its own error view, shown with the failing code, description and URL, and
 * hidden again.
 */
package com.valvoza.shop.webcore.core.uicontroller;

/**
 * 页面加载出错时的界面：显示与隐藏错误页
 */
public abstract class AbsWebUIController {
    public abstract void onShowErrorPage(int errorCode, String description, String failingUrl);

    public abstract void onHideErrorPage();
}
