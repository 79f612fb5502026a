/*
 * Keeps one shop config per app id in a storage table. Reads return the stored string parsed back
 * through Gson, or null when the key is absent or does not parse.
 */
package com.valvoza.app.sdk.core.service.consumer.config.datasource

import com.google.gson.reflect.TypeToken
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.StorageTableFactory as TableFactory
import app.json.getGson

/**
 * @Description: 店铺配置缓存管理
 */
object ShopConfigDataSource {

    private val cache by lazy {
        TableFactory.create(Storage.default, "xe_shop_config")
    }

    fun getConfig(appId: String): ShopConfigMdoel? {
        return cache.preferences.getString(appId, null)?.let {
            return try {
                getGson(true).fromJson(it, object : TypeToken<ShopConfigMdoel>() {}.type)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    fun saveConfig(appId: String, config: ShopConfigMdoel) {
        cache.put(appId, config)
    }

}
