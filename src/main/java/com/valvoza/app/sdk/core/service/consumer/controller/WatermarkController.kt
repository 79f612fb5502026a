/*
 * Decides whether to show a shop watermark by combining a cached switch with a fresh network
 * answer, then refreshes the cache. The work runs on an IO coroutine tied to the owner's
 * lifecycle. The show callback is only invoked on the main dispatcher.
 */
package com.valvoza.app.sdk.core.service.consumer.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.config.ShopConfigApi
import com.valvoza.app.sdk.core.service.consumer.config.datasource.ShopConfigDataSource
import com.valvoza.app.sdk.core.service.consumer.config.datasource.ShopConfigMdoel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @description: 水印管理
 */
internal class WatermarkController(
    private val appId: String,
    private val showWatermarkCall: () -> Unit,
    private val owner: LifecycleOwner,
) {

    /**
     * 请求店铺水印开关
     * 1. 先从缓存读取配置
     * 2. 再请求接口，请求成功后缓存
     * 3. 如果接口请求成功，并且 switch=true 的话，直接就展示水印了
     * 4. 如果接口请求失败，缓存的 watermarkSwitch=true 就展示水印，否则不处理，不重试
     */
    fun requestShopWatermarkSwitch() {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            // The cache is read before the request so it can serve as the fallback when the
            // request yields null.
            val shopConfig = ShopConfigDataSource.getConfig(appId)
            val switch = ShopConfigApi.requestWatermarkSwitch(appId)

            if (switch == null) {
                // 请求失败
                if (shopConfig?.watermarkSwitch == true) {
                    withContext(Dispatchers.Main) {
                        showWatermarkCall.invoke()
                    }
                }
            } else {
                // 请求成功
                if (switch) {
                    withContext(Dispatchers.Main) {
                        showWatermarkCall.invoke()
                    }
                }
                // Copying keeps any other cached fields. With no cache, a fresh model is built;
                // for example, switch false stores watermarkSwitch=false. The cache is only
                // written after a non-null answer.
                val newConfig = shopConfig?.copy(watermarkSwitch = switch)
                    ?: ShopConfigMdoel(watermarkSwitch = switch)
                ShopConfigDataSource.saveConfig(appId, newConfig)
            }
        }
    }

}
