/*
 * Extension functions on LiveContext that cache components by class, start coroutines on the
 * activity's lifecycle scope, turn suspend calls into LiveData results, and leave the room. All
 * the launch helpers go through launch, which does nothing when findActivity returns null, so the
 * LiveData from callAsync then never receives a value. Leaving the room first tries
 * ExitRoomComponent and otherwise finishes the activity.
 */
package com.valvoza.teacher.ui.galmenix.common

import app.galmenix.scene.requireRoomInfo

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveComponent2

import app.galmenix.plugin.context.LiveContext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.ext2.Event
import app.ext2.EventPoster
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.utils.handleException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal inline fun <reified T : LiveComponent2> LiveContext.getOrCreate(noinline creator: (LiveContext) -> T): T {
    return getOrCreate(T::class, creator)
}

internal fun <T : LiveComponent2> LiveContext.getOrCreate(
    componentClass: KClass<T>,
    creator: (LiveContext) -> T
): T {
    // Returns the registered instance when there is one; otherwise creator runs once and its
    // result is registered under componentClass, so later calls get that same object.
    return getComponent(componentClass) ?: let {
        creator(this).also {
            addComponent(componentClass, it)
        }
    }
}

internal fun LiveContext.launch(
    context: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
) {
    findActivity()?.lifecycleScope?.launch(context, block = block)
}

internal fun LiveContext.launchMain(
    block: suspend CoroutineScope.() -> Unit
) {
    launch(Dispatchers.Main, block)
}

internal fun LiveContext.launchIO(
    block: suspend CoroutineScope.() -> Unit
) {
    launch(Dispatchers.IO, block)
}

internal fun LiveContext.launchIOCatching(
    block: suspend CoroutineScope.() -> Unit
) {
    // Failures in block go to handleException instead of escaping the coroutine.
    launch(Dispatchers.IO) {
        runCatching { block() }.onFailure {
            it.handleException()
        }
    }
}

internal fun <T> LiveContext.callAsync(
    data: MutableLiveData<T>? = null,
    action: suspend () -> T
): LiveData<kotlin.Result<T>> {
    val result = MutableLiveData<kotlin.Result<T>>()
    // Runs on the default Main dispatcher; result receives every outcome, while data is updated
    // only on success.
    launch {
        val value = kotlin.runCatching { action() }
        result.postValue(value)
        if (value.isSuccess) {
            data?.postValue(value.getOrThrow())
        }
    }
    return result
}

internal fun <T> LiveContext.callAsyncWithRoomInfo(
    data: MutableLiveData<T>? = null,
    action: suspend LiveRoomInfo.() -> T
): LiveData<kotlin.Result<T>> {
    return callAsync(data) {
        requireRoomInfo().action()
    }
}

internal fun LiveContext.forceExitRoom() {
    // When getComponent yields no ExitRoomComponent, the activity is finished directly.
    getComponent(ExitRoomComponent::class)?.proceed(force = true) ?: findActivity()?.finish()
}

internal fun LiveContext.endLive() {
    // The event is posted first, so it goes out before the room is exited.
    EventPoster.post(this, Event.create(4080))
    forceExitRoom()
}
