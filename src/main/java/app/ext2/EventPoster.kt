package app.ext2

import org.greenrobot.eventbus.EventBus

/**
 * Posts bus messages to every registered owner.
 */
object EventPoster {
    @JvmStatic
    fun post(sender: Any, event: Event<*>) {
        EventBus.getDefault().post(event)
    }
}
