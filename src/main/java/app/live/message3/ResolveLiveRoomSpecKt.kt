/*
 * Builds a LiveRoomSpec from the Activity's extras named appId and aliveId, the same two fields
 * that liveRoomSpec copies from LiveRoomInfo.
 */
package app.live.message3

import android.app.Activity
import com.valvoza.base.tools.app.getRequiredExtra

fun Activity.resolveLiveRoomSpec(): LiveRoomSpec {
    return LiveRoomSpec(
        getRequiredExtra<String>("appId"),
        getRequiredExtra<String>("aliveId")
    )
}
