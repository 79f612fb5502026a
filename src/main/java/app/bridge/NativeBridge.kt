/*
 * Declares the calls a bridge must offer: sending messages and requests, invoking JS, logout,
 * readiness and init, and handlers for binary data and errors.
 */
package app.bridge

internal interface NativeBridge {

    fun sendMessage(method: String, param: String, callbackId: String)
    fun requestData(method: String, onSuccess: () -> Unit, onError: (message: String) -> Unit)
    fun invokeJs(data: Any, onSuccess: () -> Unit, onError: (message: String) -> Unit)
    fun logout()

    fun onReady(callback: () -> Unit)
    /**
     * Both init callbacks default to null, so callers may omit them; unlike the other error
     * callbacks, this one also receives an Int code.
     */
    fun init(requestId: Int, onSuccess: (() -> Unit)? = null, onError: ((errorCode: Int, message: String) -> Unit)? = null)

    fun setBinaryHandler(handler: (byteArray: ByteArray) -> Unit)
    fun setErrorHandler(handler: (message: String) -> Unit)
}
