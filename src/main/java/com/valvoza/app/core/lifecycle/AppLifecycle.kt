/*
 * Queues callbacks for three app moments (app initialized, login page created, main page created)
 * and runs each queue when its perform method is called. Each run empties its queue, so actions
 * added after a perform call wait for the next call.
 */
package com.valvoza.app.core.lifecycle

import androidx.fragment.app.FragmentActivity
import com.valvoza.base.log.Logger

/**
 * @description : app 全局生命周期
 */
class AppLifecycle {

    private val initActions = mutableListOf<() -> Unit>()
    private val loginActions = mutableListOf<() -> Unit>()
    private val mainPageActions = mutableListOf<(FragmentActivity) -> Unit>()

    // Runs every action once, logging failures, then drops them all
    private fun <T> runAll(list: MutableList<T>, block: (T) -> Unit) {
        list.forEach {
            // A failing action is logged and skipped, so the rest still run.
            runCatching {
                block.invoke(it)
            }.onFailure {
                Logger.error(it)
            }
        }
        list.clear()
    }

    fun addInitAction(action: () -> Unit) {
        initActions += action
    }

    fun addLoginAction(action: () -> Unit) {
        loginActions += action
    }

    fun addMainPageAction(action: (FragmentActivity) -> Unit) {
        mainPageActions += action
    }

    fun performAppInitialized() {
        runAll(initActions) {
            it()
        }
    }

    fun performLoginPageCreated() {
        runAll(loginActions) {
            it()
        }
    }

    /**
     * Every queued action receives this same activity.
     */
    fun performMainPageCreated(activity: FragmentActivity) {
        runAll(mainPageActions) {
            it(activity)
        }
    }
}
