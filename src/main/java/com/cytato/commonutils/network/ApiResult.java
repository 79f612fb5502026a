package com.cytato.commonutils.network;

/** The class server's answer envelope: status, msg and data. */
public class ApiResult<T> {
    public int status;
    public String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
