/*
 * Gives live components a suspendable, overridable stop hook that acts on the context's live
 * component only when one is registered.
 */
package app.galmenix.scene

import app.galmenix.plugin.context.BaseLiveComponent

open class LiveComponentStopper : BaseLiveComponent() {

    open suspend fun stop() {
        liveContext.liveComponent?.apply {
            startPublishing()
        }
    }

}
