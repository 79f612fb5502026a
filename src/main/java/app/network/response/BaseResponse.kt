/*
 * Gson base for responses carrying a numeric code and message, with code 0 and an empty message by
 * default.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

/**
 * 响应数据类的基类
 */
open class BaseResponse(@SerializedName("code")var code: Int = 0, @SerializedName("msg")var msg: String? = "") {

    override fun toString(): String {
        return "BaseResponse(code=$code, msg=$msg)"
    }
}
