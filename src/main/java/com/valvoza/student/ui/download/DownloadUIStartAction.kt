/*
 * Sets up the download component at app start. Once an activity is available, it loads the
 * download manager's config on an IO coroutine for the current consumer account, and only inside
 * that load callback does it pass the same account ids to DownloadProfitSDK. It also adds a debug
 * tools entry that uploads the download log, but only when the debug API is present.
 */
package com.valvoza.student.ui.download

import android.app.Application
import com.valvoza.app.ui.debug.api.DebugToolsRegistry
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.tools.coroutine.createIoScope
import com.valvoza.download.profit.sdk.DownloadProfitSDK
import com.valvoza.merchant.core.AppCore
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.sdk.download.api.DownloadManagerProvider
import com.valvoza.student.ui.download.log.DownloadLogManager
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * @Desc 负责下载组件相关启动配置：初始化利润下载SDK配置，并添加下载日志上传入口。
 *
 */
class DownloadUIStartAction: StartAction{
    override fun onStartAction(app: Application, isDebug: Boolean, configs: JSONObject) {
        AppCore.foregroundListener.runWithActivity { initDownloadConf() }

        //添加下载日志上传入口
        DebugToolsRegistry.getDebugApi()?.addEntry("上传下载日志", {
            DownloadLogManager.uploadDownloadLog(it)
        })
    }

    override fun getPriority(): Int {
        return super.getPriority()
    }

    /**
     * @desc 初始化利润下载配置
     */
    private fun initDownloadConf(){
        createIoScope().launch {
            // Both ids are read up front, so the same pair keys the manager lookup and the later
            // setAccount call.
            val unionId = ConsumerAccountManager.getAccountInfo2().unionId
            val bUserId = ConsumerAccountManager.getAccountInfo2().bUserId
            DownloadManagerProvider.get(unionId, bUserId).loadConfig {
                DownloadProfitSDK.setAccount(unionId, bUserId)
            }
        }
    }
}
