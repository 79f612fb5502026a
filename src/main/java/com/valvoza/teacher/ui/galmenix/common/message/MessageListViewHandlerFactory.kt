/*
 * Each call returns a new Handler on the main looper, so posted work runs on the main thread.
 */
package com.valvoza.teacher.ui.galmenix.common.message

import android.os.Handler
import android.os.Looper

/**
 * 消息列表组件的主线程Handler生成
 */
internal object MessageListViewHandlerFactory : () -> Handler{
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
