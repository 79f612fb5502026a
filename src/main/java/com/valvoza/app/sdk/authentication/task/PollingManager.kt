/*
 * Runs one background polling loop per app id on an IO coroutine scope, calling the device-limit
 * check with a token and waiting between calls. Jobs live in a map keyed by app id, and startTask
 * skips any id that already has an entry. cancelTask stops a job and removes its entry. Ids added
 * with addAppId pause their loop until removeAppId is called.
 */
package com.valvoza.app.sdk.authentication.task

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.client.sdk.core.service.account.ConsumerAccountApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PollingManager(val listener: AppValidator? = null) {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Job>()
    private val api by lazy { ConsumerAccountApi() }
    /**
     * Default wait in milliseconds, which is 60 seconds.
     */
    private val pollInterval = 60000L
    private val errorCode = -2006
    private val appIds = CopyOnWriteArrayList<String>()

    fun cancelTask(appId: String) {
        jobs[appId]?.let {
            if (it.isActive)
                // Cancels from a new coroutine so the caller does not block, and removes the map
                // entry only after the job has finished.
                scope.launch {
                    it.cancelAndJoin()
                    jobs.remove(appId)
                }
            else {
                jobs.remove(appId)
            }
        }
    }

    fun addAppId(appId: String) {
        if (appIds.contains(appId))
            return
        appIds.add(appId)
    }

    fun removeAppId(appId: String) {
        if (!appIds.contains(appId))
            return
        appIds.remove(appId)
    }

    fun startTask(appId: String, koToken: String) {

        if (jobs[appId] == null) {
            jobs[appId] = scope.launch {
                while (true) {
                    // Polling is paused while the app id is in the list
                    if (appIds.contains(appId)) {
                        delay(pollInterval)
                        continue
                    }
                    val result = runCatching {
                        val response = api.checkLoginDeviceLimit(appId, koToken)
                        if (response.code == 0) {
                            val cycleTime = response.data?.cycleTime
                            if (cycleTime != null && cycleTime > 0) {
                                // The server value is in seconds, so a cycleTime of 30 waits 30000
                                // ms.
                                delay(cycleTime * 1000L)
                            } else {
                                delay(pollInterval)
                            }
                        }
                    }
                    // A run without an exception starts the next iteration at once, since any wait
                    // already happened inside runCatching.
                    val e = result.exceptionOrNull() ?: continue
                    // Reads the code from a Failure wrapping a ValvozaException or from a
                    // ValvozaException itself; any other error gives -1 and takes the plain delay
                    // below.
                    val code =
                        ((e as? BaseViewModel.Failure)?.throwable as? ValvozaException)?.code
                            ?: ((e as? ValvozaException)?.code ?: -1)
                    if (code == errorCode) {
                        // The loop ends only when the listener returns true; with no listener it
                        // keeps polling.
                        if (listener?.isAppValid(appId) == true) {
                            jobs.remove(appId)
                            break
                        }
                        delay(pollInterval)
                        continue
                    }
                    delay(pollInterval)
                }
                jobs.remove(appId)
            }
        } else {
            jobs[appId]?.let {
                if (it.isCancelled) {
                    jobs[appId]?.start()
                }
            }
            Logger.log("当前AppId已有轮询任务存在")
        }
    }

    /**
     * Consulted only when a poll fails with the configured error code.
     */
    fun interface AppValidator {
        fun isAppValid(appId: String): Boolean
    }
}
