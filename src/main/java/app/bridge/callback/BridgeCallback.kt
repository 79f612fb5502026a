package app.bridge.callback

import org.json.JSONObject

/**
 * Callback contract for bridge operations; every method receives handlers for its possible
 * outcomes instead of returning a result.
 */
interface BridgeCallback {

    fun registerJsonHandler(onCallback: (data: JSONObject) -> Unit)
    /**
     * Takes separate handlers for success, error and a data-less fallback.
     */
    fun requestWithFallback(
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
        onFallback: () -> Unit
    )
    fun dismissDialog(onDismiss: () -> Unit)
    fun handleErrorCode(
        code: Int, onRetry: () -> Unit,
        onError: (String) -> Unit
    )
    fun onMessageReceived(
        onReceived: (String, JSONObject) -> Unit
    )
    fun sendRequest(
        url: String, method: String, data: String,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    )
    fun postJsonData(
        data: JSONObject, endpoint: String, headers: JSONObject,
        onSuccess: (JSONObject) -> Unit, onFailure: (String) -> Unit
    )
    fun updateState(
        key: JSONObject, value: Any,
        onSuccess: (JSONObject) -> Unit,
        onFailure: (String) -> Unit
    )
    fun onPermissionResult(
        onGranted: () -> Unit,
        onDenied: () -> Unit
    )
}
