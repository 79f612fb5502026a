/*
 * Turns any failure in a request pipeline into an ApiException that carries an int code and a
 * message. handleException picks the code from the throwable's type: the HTTP status for
 * HttpException, the server's code for ServerException, and a constant from the nested Error class
 * otherwise. The message field overrides getMessage, so callers see the text set here instead of
 * the cause's. isOk checks an ApiResult by its status, and setDisplayMessage appends the code to a
 * text meant for users.
 */
package com.cytato.commonutils.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 错误 response
 */
public class ApiException extends Exception {
    public static final int UNAUTHORIZED = 401;         //未认证
    public static final int FORBIDDEN = 403;           //被禁止访问
    public static final int NOT_FOUND = 404;           //资源不存在
    public static final int REQUEST_TIMEOUT = 408;     //请求超时
    public static final int INTERNAL_SERVER_ERROR = 500;   //内部服务错误
    public static final int BAD_GATEWAY = 502;          //服务失效
    public static final int SERVICE_UNAVAILABLE = 503; //服务不可用
    public static final int GATEWAY_TIMEOUT = 504;     //网关超时
    public static final int METHOD_NOT_ALLOWED = 405;  //请求方式错误
    public static final int BADREQUEST = 400;          //请求参数错误
    public static final int SENSITIVE_WORD = 50001;          //敏感词过滤错误
    public static final int PARSE_ERROR = 1001;            //解析错误
    public static final int UNKNOWN = 1000;                //未知错误
    /**
     * code is final and is set only by the constructor; message and displayMessage stay writable
     * so handleException can replace the cause's text after construction.
     */
    public final int code;
    public String message;
    public String displayMessage;

    /**
     * The cause's own message is copied first; throwable must be non-null, since getMessage is
     * called on it.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    /**
     * 异常处理
     */
    public static ApiException handleException(Throwable e) {
        // Branches are checked in order and the first matching type wins; every branch except the
        // two server-side ones replaces message with a fixed text.
        ApiException ex = null;
        e.printStackTrace();
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code as is, so a 404 response yields code 404, equal to
            // NOT_FOUND above.
            ex = new ApiException(httpException, httpException.code());
            ex.message = httpException.getMessage();
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.getErrCode());
            ex.message =resultException.getMessage();
        }
        else if ((e instanceof JsonParseException || e instanceof JSONException || e instanceof JsonSyntaxException || e instanceof JsonSerializer || e instanceof NotSerializableException
                || e instanceof ParseException)) {
            ex = new ApiException(e, Error.PARSE_ERROR);
            ex.message = "解析错误";            //均视为解析错误
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(e, Error.CAST_ERROR);
            ex.message = "类型转换错误";
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, Error.NETWORK_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, Error.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof ConnectTimeoutException) {
            // ConnectTimeoutException and SocketTimeoutException share TIMEOUT_ERROR (1005) and
            // the same text.
            ex = new ApiException(e, Error.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, Error.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, Error.UNKNOWNHOST_ERROR);
            ex.message = "无法解析该域名";
        } else if (e instanceof NullPointerException) {
            ex = new ApiException(e, Error.NULLPOINTER_EXCEPTION);
            ex.message = "NullPointerException";
        } else {
            // Anything not matched above, an ApiException included, is wrapped with Error.UNKNOWN
            // (1000).
            ex = new ApiException(e, Error.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }


    /**
     * Codes 1000 to 1010 lie above every HTTP status, so the codes handleException assigns cannot
     * collide with the statuses it passes through from HttpException.
     */
    public static class Error {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1004;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1005;

        /**
         * 接口调用错误
         */
        public static final int INVOKE_ERROR = 1006;

        /**
         * 类型转换错误
         */
        public static final int CAST_ERROR = 1007;

        /**
         * 请求取消
         */
        public static final int REQUEST_CANCEL = 1008;

        /**
         * UnknownHostException
         */
        public static final int UNKNOWNHOST_ERROR = 1009;

        /**
         * NullPointerException
         */
        public static final int NULLPOINTER_EXCEPTION = 1010;

        /**
         * 课币价格错误
         */
        public static final int COIN_PRICE_ERROR = 30001;

        /**
         * token无效
         */
        public static final int TOKEN_ERROR = 20001;
    }
    /**
     * Returns true only for a non-null result whose status is 0; a null result counts as not ok.
     */
    public static boolean isOk(ApiResult apiResult){
        if(apiResult == null){
            return false;
        }
        return apiResult.status ==0 ;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage(){return displayMessage;}

    /**
     * Returns the message field rather than the cause's text, so callers read the fixed texts set
     * by handleException.
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Example: with code 404, setDisplayMessage("Not found") stores "Not found(code:404)";
     * getDisplayMessage returns null until this has been called.
     */
    public void setDisplayMessage(String message){
        this.displayMessage = message + "(code:"+code+")";
    }

}
