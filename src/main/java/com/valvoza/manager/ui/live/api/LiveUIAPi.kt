/*
 * Routes to the live module's pages through the component bridge, addressing each page by
 * moduleName plus a page name and passing parameters as a map under the key constants. Two
 * helpers, for creating a live session and editing its details, register a callback that runs only
 * when the bridge reports success and then reads a named data item from the result; the others
 * just fire the call.
 */
package com.valvoza.manager.ui.live.api

import component.bridge.call
import component.bridge.callWithCallback

//  直播模块组件
object LiveUIAPi {

    const val moduleName = "live-ui"

    const val createPage = "LiveCreatePage"
    const val detailsPage = "LiveDetailsPage"
    const val searchPage ="LiveSearchPage"
    const val managePage ="LiveManagePage"
    const val editPage = "LiveEditPage"


    const val aliveIdKey = "aliveId"
    const val liveDurationKey = "liveDuration"
    const val aliveStateKey = "alivestate"
    const val createTypeKey = "createType"
    const val liveDataKey = "livedata"
    const val descKey = "desInfo"
    const val titleKey = "title"
    const val jumpMainPageKey = "jumpMainPage"



    /**
     * 跳转直播创建
     */
    fun jumpCreateLive(aliveId: String, liveDuration: Int, createType: Int, aliveState: Int = 0,
                       clz: ((LiveDetailMode) -> Unit)? = null){
        // aliveState defaults to 0 here, while LiveDetailMode's own default state is 2.
        callWithCallback(moduleName,createPage,
                mapOf(
                        aliveIdKey to aliveId,
                        liveDurationKey to liveDuration,
                        createTypeKey to createType,
                        aliveStateKey to aliveState
                ),callback = {
            _,result ->
            if(result.isSuccess){
                // The result's "liveMode" item is read as a LiveDetailMode; on failure, or when
                // clz is null, nothing is delivered.
                clz?.invoke(result.getDataItem<LiveDetailMode>("liveMode"))
            }
        })
    }

    /**
     * 跳转直播详情
     */
    fun jumpLiveDetails(aliveId: String, data: LiveInfoMode) = call(moduleName,detailsPage, mapOf(
            aliveIdKey to aliveId,
            liveDataKey to data
    ))

    /**
     * 跳转直播详情编辑页
     */
    fun jumpLiveDetailEdit(title: String,detailDesc: String, callback: ((String) -> Unit)? = null) {
        callWithCallback(moduleName,editPage, mapOf(
                descKey to detailDesc,
                titleKey to title),
                callback = { _, result ->
                    if(result.isSuccess){
                        // Delivers the "saveDetail" item as a String; on failure the caller's
                        // callback never runs.
                        callback?.invoke(result.getDataItem("saveDetail"))
                    }
                }
        )
    }

    /**
     * 直播管理页
     * @param jumpMainPage 是否跳转首页
     */
    fun jumpLiveManage(jumpMainPage: Boolean = false) = call(moduleName,managePage, mapOf(
            jumpMainPageKey to jumpMainPage))

    /**
     * 直播搜索页
     */
    fun jumpLiveSearch() = call(moduleName,searchPage)
}
