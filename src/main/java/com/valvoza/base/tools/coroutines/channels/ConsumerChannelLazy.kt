package com.valvoza.base.tools.coroutines.channels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * A channel made on first use, whose items [consumer] takes one by one in [scope] on [dispatcher].
 */
class ConsumerChannelLazy<T>(
    private val capacity: Int,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val consumer: suspend (T) -> Unit
) : Lazy<Channel<T>> {
    private val channel = lazy {
        Channel<T>(capacity).also { channel ->
            scope.launch(dispatcher) { for (item in channel) consumer(item) }
        }
    }

    override val value: Channel<T> get() = channel.value

    override fun isInitialized() = channel.isInitialized()
}
