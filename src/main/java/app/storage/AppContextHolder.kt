/*
 * Keeps the application Context in one process-wide object, so storage helpers can reach it
 * without being passed a Context. Every accessor reads the same lateinit field.
 */
package app.storage

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * @description ## 持有[Application]的[Context]
 */
@SuppressLint("StaticFieldLeak")
@Suppress("MemberVisibilityCanBePrivate", "TooManyFunctions", "RedundantVisibilityModifier")
object AppContextHolder {

    /**
     * Reading this before attach throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * 保存[app]的applicationContext
     */
    internal fun attach(app: Application) {
        applicationContext = app.applicationContext
    }

    val appContext: Context get() = applicationContext

    @get:JvmName("contextProperty")
    val context: Context get() = applicationContext

    fun get(): Context = applicationContext

    fun getContext(): Context = applicationContext
}
