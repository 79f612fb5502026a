/*
 * Routes component calls by action name. Two actions open a search activity. "syncSearchData" runs
 * SearchApi.syncShopAndCourseData on an IO coroutine and reports success or error back through the
 * same call. "whetherShowEntrance" reports success at once. onCall returns true for every action
 * name, including ones no branch matches.
 */
package com.valvoza.student.ui.search

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import component.bridge.setTargetActivity
import component.bridge.startTarget
import component.bridge.callError
import component.bridge.callSuccess
import com.valvoza.student.ui.search.api.SearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchUIComponent : IComponent {

    override fun getName(): String {
        return "searchmain-ui"
    }

    override fun onCall(cc: CC?): Boolean {
        when (cc?.actionName) {
            "jumpValvozaSearch" -> {
                cc.setTargetActivity(ValvozaSearchActivity::class)
                cc.startTarget()
            }

            "jumpShopInnerSearch" -> {
                cc.setTargetActivity(ShopInnerSearchActivity::class)
                cc.startTarget()
            }

            "syncSearchData" -> GlobalScope.launch(context = Dispatchers.IO) {
                // A false result and a thrown error both end in the same callError, so the caller
                // cannot tell them apart.
                try {
                    if (SearchApi.syncShopAndCourseData()) {
                        cc.callSuccess()
                    } else {
                        cc.callError()
                    }
                } catch (e: Throwable) {
                    cc.callError()
                }
            }

            "whetherShowEntrance" -> GlobalScope.launch {
                cc.callSuccess()
            }
        }
        return true
    }
}
