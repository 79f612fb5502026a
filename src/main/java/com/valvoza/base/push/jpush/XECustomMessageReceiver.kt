/*
 * Receives JPush broadcasts and branches on the intent action. Received and opened notifications
 * have their EXTRA_EXTRA JSON parsed by Gson into the listener's type argument and passed to the
 * shared PushManager listener. The other handled actions are only read or logged. Any exception
 * thrown while handling is caught at the end.
 */
package com.valvoza.base.push.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.helper.Logger
import com.google.gson.Gson
import app.push.PushManager as XEPush
import app.push.listener.PushListener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 自定义消息 接受 - 必备
 */
class XECustomMessageReceiver : BroadcastReceiver() {

    private val logTag = "XEPushReceiver"

    /**
     * Takes the first generic interface of the listener's runtime class and returns its first type
     * argument. If that interface is not parameterized, the cast throws ClassCastException.
     */
    fun <T> getType(pushListener: PushListener<T>): Type {
        return (pushListener.javaClass.genericInterfaces[0] as ParameterizedType).actualTypeArguments[0]
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val extras = intent?.extras

            val extraJson = extras?.getString(JPushInterface.EXTRA_EXTRA)

            // A null intent throws here, and the catch below absorbs it.
            when (intent!!.action) {
                JPushInterface.ACTION_REGISTRATION_ID -> {//推送机器注册id
                    //最新的regId
                    val regId = extras?.getString(JPushInterface.EXTRA_REGISTRATION_ID)
                }
                JPushInterface.ACTION_MESSAGE_RECEIVED -> //自定义推送消息
                    Log.d(logTag, "[$logTag] 接收自定义推送消息${extras?.getString(JPushInterface.EXTRA_MESSAGE)}")
                JPushInterface.ACTION_NOTIFICATION_RECEIVED -> { //通知栏  收到消息
                    val receivedId = extras?.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)

                    Log.d(logTag, "[$logTag] 接收到推送下来的通知的ID: $receivedId , data = $extraJson")

                    // The unchecked cast lets the Gson result, typed as Any, be passed to the
                    // listener.
                    @Suppress("UNCHECKED_CAST") var pushListener = XEPush.pushListener as PushListener<Any>


                    // A missing EXTRA_EXTRA makes extraJson!! throw, so no listener callback runs.
                    val data = Gson().fromJson<Any>(extraJson!!, getType(XEPush.pushListener))

                    // A received notification goes to onFailure, while an opened notification goes
                    // to onSuccess below.
                    pushListener.onFailure(data)
                }
                JPushInterface.ACTION_NOTIFICATION_OPENED -> {//通知栏  点击消息
                    Log.d(logTag, "[$logTag] 用户点击打开了通知:" + extraJson!!)

                    @Suppress("UNCHECKED_CAST") var pushListener = XEPush.pushListener as PushListener<Any>

                    val gson = Gson()
                    val data = gson.fromJson<Any>(extraJson, getType(XEPush.pushListener))

                    pushListener.onSuccess(data)
                }
                JPushInterface.ACTION_RICHPUSH_CALLBACK ->      //用户收到到RICH PUSH CALLBACK
                    Log.d(logTag, "[$logTag] 用户收到到RICH PUSH CALLBACK: " + extraJson!!)
                JPushInterface.ACTION_CONNECTION_CHANGE -> {
                    // Reads false when the extra is absent.
                    val connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
                    Log.w(logTag, "[$logTag]${intent.action} connected state change to $connected")
                }
                else -> Logger.d(logTag, "[$logTag] Unhandled intent - " + intent.action)
            }

        } catch (e: Exception) {
            // Catches null-assertion failures, getType cast errors and Gson parse errors alike, so
            // no listener call happens for that broadcast.
            e.printStackTrace()
        }

    }

}
