/*
 * Pauses the periodic task whenever its owner stops and resumes it on start, after registering
 * itself as that owner's lifecycle observer when built.
 */
package com.valvoza.base.tools.task

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * UI 刷新任务，跟随页面可见性自动管理刷新循环。
 *
 * 绑定 [LifecycleOwner]，进入前台时自动恢复任务，退入后台时自动暂停，
 * 无需手动调用 [resume] / [pause]。
 */
class UIRefreshingTask(owner: LifecycleOwner, onRefresh: () -> Unit) :
    PeriodicTask(onRefresh = onRefresh), DefaultLifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // A start resumes the task only if its paused flag is set.
        if (pausedFlag().get()) resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        pause()
    }
}
