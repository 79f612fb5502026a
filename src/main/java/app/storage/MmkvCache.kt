/*
 * Gives storage code one shared accessor to MMKV's default instance.
 */
package app.storage

import com.tencent.mmkv.MMKV

/**
 * @description ## 默认的[MMKV]缓存
 */
fun getDefaultMmkv(): MMKV {
    return MMKV.defaultMMKV()
}
