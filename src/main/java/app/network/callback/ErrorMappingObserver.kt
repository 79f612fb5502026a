/*
 * Turns any request error into a numeric code and a readable message and reports both through
 * onFailure, so subclasses only implement onSuccess and onFailure. Known network, timeout, JSON
 * and API failures get a fixed code and a prefixed message; anything else is passed on as UNKNOWN
 * with its raw message.
 */
package app.network.callback

import android.accounts.NetworkErrorException
import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.valvoza.xenetwork.exception.ApiException
import org.json.JSONException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class ErrorMappingObserver<BEAN>
/**
 * JvmOverloads adds a no-argument constructor for Java callers, which leaves the listener null.
 */
@JvmOverloads
constructor(listener: RequestCallback? = null) : BaseObserver<BEAN>(listener) {

    override fun handleError(t: Throwable) {

        val stringBuilder: StringBuilder = StringBuilder()
        stringBuilder.append("请求失败：")

        // Every branch below assigns code, except the last one, which reports and returns early.
        val code: Int

        //联网相关异常
        if (t is NetworkErrorException || t is UnknownHostException || t is ConnectException) {
            //网络
            code = ERROR.NETWORK_ERROR
            stringBuilder.append("网络异常")
        } else if (t is SocketTimeoutException || t is InterruptedIOException || t is TimeoutException) {
            //连接超时
            code = ERROR.TIMEOUT_ERROR
            stringBuilder.append("请求超时")
        }
        //数据解析异常
        else if (t is JsonSyntaxException) {
            //数据转换异常
            code = ERROR.CAST_ERROR
            // JsonSyntaxException extends JsonParseException, so this branch must stay ahead of
            // the next one, or syntax errors would be reported as PARSE_ERROR (103) instead of
            // CAST_ERROR (102).
            stringBuilder.append("JSON转换异常，请检查字段类型")
        } else if (t is JsonParseException || t is JSONException || t is ParseException) {
            //解析数据失败
            code = ERROR.PARSE_ERROR
            stringBuilder.append("解析错误")
        }
        //服务器异常
        else if (t is ApiException) {
            // Server busy is checked before token invalid; an ApiException that is neither gets
            // UNKNOWN with only the prefix, then "->" and its message.
            if (t.isServerBusy()) {
                code = ERROR.SERVER_BUSY
                stringBuilder.append("system busy, try later")
            } else {
                if (t.isTokenInvalid()) {
                    code = ERROR.API_TOKEN_INVALID
                    stringBuilder.append("api_token 失效")
                } else {
                    //其他异常
                    code=ERROR.UNKNOWN
                }
            }

        } else {
            // Unmatched errors skip the prefix: RuntimeException("x") gives onFailure(-1, "x"),
            // and a null or empty message becomes "未知错误".
            var message=t.message
            if (message.isNullOrEmpty()){
                message="未知错误"
            }
            onFailure(ERROR.UNKNOWN,message)
            return
        }


        // Example: UnknownHostException("host") gives onFailure(104, "请求失败：网络异常->host"); a null
        // message is appended as the text "null".
        stringBuilder.append("->")
        stringBuilder.append(t.message)

        onFailure(code, stringBuilder.toString())

    }

    /**
     * Codes 101 to 104 cover client-side failures, 1001 and 2009 come from ApiException checks,
     * and -1 covers everything else.
     */
    object ERROR {
        /**
         * 未知错误
         */
        const val UNKNOWN: Int = -1

        /**
         * 解析错误
         */
        const val PARSE_ERROR: Int = 103

        /**
         * 网络错误
         */
        const val NETWORK_ERROR: Int = 104

        /**
         * 连接超时
         */
        const val TIMEOUT_ERROR: Int = 101

        /**
         * 类型转换错误
         */
        const val CAST_ERROR: Int = 102

        /**
         * 系统繁忙
         */
        const val SERVER_BUSY: Int = 1001

        /**
         * api_token 失效
         */
        const val API_TOKEN_INVALID: Int = 2009
    }
}
