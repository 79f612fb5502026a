/*
 * Holds a connected flag and a LelinkServiceInfo that starts non-null.
 */
package app.projection.info

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * 投屏状态
 */
class ProjectionState {
    var isConnected: Boolean = false
    var serviceInfo: LelinkServiceInfo = LelinkServiceInfo()
}
