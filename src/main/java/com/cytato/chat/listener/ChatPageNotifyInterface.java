package com.cytato.chat.listener;

/**
 * Callbacks arrive through ChatPageJsListener on the WebView's thread. width and heigh are passed
 * through exactly as the page sent them.
 */
public interface ChatPageNotifyInterface {
    /**
     * 登录状态回调
     * @param state
     */
    void loginStateChanged(int state);
    /**
     * 收到消息通知
     * @param message
     */
    void onReceiveMessage(String message);

    /**
     * 点击图片消息
     * @param picUrl
     */
    void onClickPicture(String picUrl);

    /**
     * 双击图片事件
     * @param url
     * @param filename
     * @param width
     * @param heigh
     */
    void onDoubleclickpic(String url, String filename, int width, int heigh);

    /**
     * 点击图片重发
     * @param filename
     * @param width
     * @param heigh
     */
    void onReSendPic(String filename, int width, int heigh);

    /**
     * 收到公告回调
     * @param msg
     */
    void noticeNotify(String msg);

    /**
     * 禁言状态回调
     * @param unspeak true:禁言 false:未禁言
     */
    void unspeakState(boolean unspeak);
}
