/*
 * Sends named actions to the searchmain-ui component over the component bridge. The two open
 * methods make plain calls with no parameters, while the asynchronous calls act only on the
 * result's success flag, either through an optional callback or by suspending the caller.
 */
package com.valvoza.student.ui.search.api

import component.bridge.callComponent
import component.bridge.callComponentAsync
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object SearchMainUIApi {
    const val moduleName: String = "searchmain-ui"
    const val jumpValvozaSearchAction = "jumpValvozaSearch"
    const val jumpShopInnerSearchAction = "jumpShopInnerSearch"
    const val whetherShowEntranceAction = "whetherShowEntrance"
    const val syncSearchDataAction = "syncSearchData"
    const val appIdKey = "appId"

    fun openValvozaSearch() {
        callComponent(moduleName, jumpValvozaSearchAction)
    }

    fun openShopInnerSearch() {
        callComponent(moduleName, jumpShopInnerSearchAction)
    }

    @Deprecated("")
    fun queryShowEntrance(appId: String, callback: (() -> Unit)?) {
        callComponentAsync(moduleName,
                whetherShowEntranceAction,
                mapOf(appIdKey to appId)) { _, result ->
            val r = result.isSuccess
            // The callback runs only on success; a failed result is dropped and the caller gets no
            // signal.
            if (r == true) {
                callback?.invoke()
            }
        }
    }

    suspend fun syncSearchData(): Boolean {
        // Suspends until the bridge callback resumes with the success flag; if that callback never
        // fires, the caller stays suspended.
        return suspendCoroutine {
            callComponentAsync(moduleName,
                    syncSearchDataAction) { _, result ->
                it.resume(result.isSuccess)
            }
        }
    }
}
