/*
 * Exposes one integer system setting, named by `name`, as LiveData that refreshes while the
 * lifecycle is started. The LiveData is seeded with the current value at construction. A
 * ContentObserver on the setting's URI is registered in onStart and unregistered in onStop, and it
 * posts a freshly read value on each change. Change callbacks run on the dispatcher's looper,
 * which is the main looper by default.
 */
package com.valvoza.base.tools.settings

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.storage.AppContextHolder

/**
 * 系统设置值int提供
 */
class SystemSettingsIntProvider(
    lifecycleOwner: LifecycleOwner,
    private val name: String,
    private val dispatcher: Handler = Handler(Looper.getMainLooper())
) : DefaultLifecycleObserver {

    private val context: Context
        get() = AppContextHolder.getContext()

    /**
     * Read once at construction, so observers get a value before the first change notification
     * arrives.
     */
    private val valueLiveData = MutableLiveData(name.getSystemSettingInt())

    private val settingUri: Uri = Settings.System.getUriFor(name)

    private val observer = object : ContentObserver(dispatcher) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            // postValue works from any thread, so a dispatcher on a background looper is also
            // fine.
            valueLiveData.postValue(name.getSystemSettingInt())
        }
    }

    // 注册时若生命周期已启动会同步回调onStart，observer需先初始化
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun registerObserver() {
        // Passing true also reports changes to URIs beneath settingUri.
        context.contentResolver.registerContentObserver(settingUri, true, observer)
    }

    private fun unregisterObserver() {
        context.contentResolver.unregisterContentObserver(observer)
    }

    fun getLiveValue(): LiveData<Int> = valueLiveData

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        registerObserver()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        unregisterObserver()
    }
}
