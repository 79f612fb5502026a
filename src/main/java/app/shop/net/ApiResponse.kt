package app.shop.net

import com.google.gson.annotations.SerializedName

/**
 * Only deserialization sets these; code stays 0 and data null when absent.
 */
open class ApiResponse<T> {
    @SerializedName("code")
    var code: Int = 0
        private set

    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("msg")
    val msg: String = ""
        get() = field

    val payload: T?
        get() = this.data

    /** The payload; an answer without one throws with the server's code and message. */
    fun parse(): T = data ?: throw com.valvoza.merchant.sdk.core.service.net.ValvozaException(code, msg)
}
