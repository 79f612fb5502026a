/*
 * Callbacks for a Lelink device connecting with an int code or disconnecting with a reason.
 */
package app.zenleren.listener

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * 连接状态回调
 */
interface DeviceConnectListener {
    fun onConnect(info: LelinkServiceInfo, code: Int)
    fun onDisconnect(info: LelinkServiceInfo, reason: String)
}
