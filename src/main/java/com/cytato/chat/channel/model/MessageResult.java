/*
 * Reports the outcome of a send or connect attempt as a code, an optional text and a data string.
 * code is meant to hold one of the CODE_* values, where CODE_SUCCESS is 0. The ERROR_* strings are
 * ready-made texts, and nothing here links a code to a text.
 */
package com.cytato.chat.channel.model;

public class MessageResult {

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 结果码，见 CODE_* 常量
     * 0 代表成功
     */
    public int code;
    /**
     * 当消息发送结果告知服务器为错误的时候，回复的消息提示
     */
    public String msg;
    /**
     * 消息内容
     */
    public String data;

    @Override
    public String toString() {
        // A null msg or data prints as null inside the quotes.
        return "MessageResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_CONNECT_ERROR = 3;

    public static final String ERROR_AUTHENTICATE_FAILED = "认证失败";
    public static final String ERROR_CONNECT_FAILED = "连接失败";
    public static final String ERROR_CONNECT_TIMEOUT = "连接超时";
    public static final String ERROR_SERVER_CLOSE = "服务器断开连接";
    public static final String ERROR_NOT_INIT = "没有初始化";


}
