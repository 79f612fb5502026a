package com.valvoza.shop.webcore.core.bridge;

/**
 * js 交互类型
 */

public class JsInteractType {
    /**
     * Plain int codes, not an enum: values must stay unique and are compared by value, so never
     * renumber existing ones.
     */
    public static final int SHARE_ACTION = 1; // js 与 Webview 的 分享点击交互
    public static final int LOGIN_ACTION = 2; // js 与 Webview 的 登录点击交互
    public static final int LOGOUT_ACTION = 3; // js 与 webview 的 退出登录交互
    public static final int TITLE_RECEIVE = 4; // js 与 webview 的 标题接收交互
    public static final int NOTICE_OUT_LINK_ACTION = 5; // js 与 webview 的 外链接接收交互
    public static final int ERROR_PAGE_ACTION = 6 ;// 加载页面出错
    public static final int PROGRESS_CHANGE_ACTION = 7; // 进度变更通知
    public static final int CLOSE_COLLECT_ACTION = 8; // 关闭信息收集
    public static final int COLLECT_INFO_SUCCESS_ACTION = 9; // 收集信息成功
}
