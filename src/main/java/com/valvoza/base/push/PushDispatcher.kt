package com.valvoza.base.push

import app.push.PushManager
import app.push.listener.PushListener
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType

/** Hands a push's extras, parsed to the registered listener's type, to that listener: arrival as onFailure, a click as onSuccess (as the JPush receiver does). */
object PushDispatcher {
    fun receive(extras: String?) = dispatch(extras) { listener, data -> listener.onFailure(data) }

    fun notifyOpenClick(extras: String?) = dispatch(extras) { listener, data -> listener.onSuccess(data) }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(extras: String?, deliver: (PushListener<Any>, Any) -> Unit) {
        if (extras.isNullOrBlank()) return
        val listener = runCatching { PushManager.pushListener as PushListener<Any> }.getOrNull() ?: return
        val type = (listener.javaClass.genericInterfaces[0] as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
        val data = runCatching { Gson().fromJson<Any>(extras, type) }.getOrNull() ?: return
        deliver(listener, data)
    }
}
