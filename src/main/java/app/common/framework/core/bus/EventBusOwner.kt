package app.common.framework.core.bus

import app.base.contract.EventBusAware
import app.ext2.Event

/**
 * A screen that takes bus messages when isRegisterEventBus says so.
 */
interface EventBusOwner : EventBusAware {
    fun isRegisterEventBus(): Boolean = false

    override fun isEventBusEnabled() = isRegisterEventBus()

    fun <T> onEvent(event: Event<T>) {}

    fun <T> onEventSticky(event: Event<T>) {}
}
