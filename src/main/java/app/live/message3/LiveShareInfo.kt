/*
 * Wraps a PliveShareEntity as a LiveComponent2; as a plain class, its equality is by identity.
 */
package app.live.message3

import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.app.bean.PliveShareEntity

class LiveShareInfo(
    val shareEntity: PliveShareEntity
): LiveComponent2
