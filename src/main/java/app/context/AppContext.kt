/*
 * Holds a process-wide Context set by init, plus a main-looper Handler, main thread and its id
 * built when the object first loads.
 */
package app.context

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * <p>描述：App层全局 Context 获取</p>
 */
object AppContext {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * 获取主线程 Handler
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 获取主线程 Thread
     */
    val mainThread = Looper.getMainLooper().thread

    /**
     * 获取主线程 ID
     */
    val mainThreadId = mainThread.id
}
