/*
 * An unchecked exception that carries the server's error code alongside its message; getErrCode
 * reads the code back.
 */
package com.cytato.commonutils.network;

public class ServerException extends RuntimeException {
    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
