/*
 * Lets an implementer register or unregister a subscriber with the default EventBus, and does so
 * only while isEventBusEnabled returns true.
 */
package app.base.contract

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 操作抽离
 */
interface EventBusAware {

    fun isEventBusEnabled(): Boolean

    fun registerEventBus(subscriber: Any) {
        // Checking isRegistered first turns a repeated register call into a no-op.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregisterEventBus(subscriber: Any) {
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
