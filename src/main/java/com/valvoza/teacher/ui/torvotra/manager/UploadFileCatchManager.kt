/*
 * Keeps upload records (FileCatchBean) in one disk cache entry, looked up by fileID. Every change
 * reads the whole stored list, edits it in memory, then writes the whole list back through
 * putCatch. Reads go through fastjson, then Gson, to become beans.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.google.gson.Gson
import com.valvoza.student.CommonDiskCache
import app.bigclass.room2.FileCatchBean
import com.blankj.utilcode.util.Utils

class UploadFileCatchManager {
    companion object {
        private var instance: UploadFileCatchManager? = null
        /**
         * Creates the shared instance on first access and returns that same object afterwards.
         */
        val INSTANCE: UploadFileCatchManager
            get() {
                if (instance == null) {
                    instance = UploadFileCatchManager()
                }
                return instance!!
            }
        const val cacheKey = "catchUploadFile"
    }

    /**
     * Built lazily on first use, so Utils.getApp() must already return the application by then.
     */
    private val commonDiskCache: CommonDiskCache by lazy {
        CommonDiskCache(
            cacheKey,
            mContext
        )
    }
    private val mContext
        get() = Utils.getApp()

    /**
     * Returns false when nothing is stored; otherwise it scans the list and returns true at the
     * first matching fileID.
     */
    fun hasCatchID(catchID: String): Boolean {
        if (commonDiskCache.getCache(cacheKey) == null) {
            return false
        }
        for (item: FileCatchBean in getCatchList()) {
            if (item.fileID == catchID) {
                return true
            }
        }
        return false
    }

    /**
     * Sets dealState to -3 on every stored record and saves. An empty cache writes back an empty
     * list.
     */
    fun initCatch() {
        val list = getCatchList()
        for (item in list) {
            item.dealState = -3
        }
        putCatch(list)
    }

    /**
     * 获取上传课件的缓存
     */
    fun getCatchList(): MutableList<FileCatchBean> {
        var list = if (commonDiskCache.getCache(cacheKey) == null) {
            mutableListOf<FileCatchBean>()
        } else {
            // The stored value must parse as a JSON array or the cast below throws; for example, a
            // two-element array yields a two-item list.
            val jsonObject = JSON.parse(
                commonDiskCache.getCache(cacheKey).toString()
            )
            val cacheList = Gson().fromJson(
                (jsonObject as JSONArray).toJSONString(),
                Array<FileCatchBean>::class.java
            )
            cacheList.toMutableList()
        }
        return list
    }

    /**
     * Overwrites the entire stored list under cacheKey.
     */
    fun putCatch(array: MutableList<FileCatchBean>) {
        commonDiskCache.putCache(cacheKey, array)
    }

    fun removeForCatchID(catchID: String) {
        if (commonDiskCache.getCache(cacheKey) == null) {
            return
        }
        val cacheList = getCatchList()
        var tempFileCatchBean: FileCatchBean? = null
        // Only the first record with that fileID is removed. If none matches, remove(null) changes
        // nothing, but the list is still rewritten.
        for (item: FileCatchBean in cacheList) {
            if (item.fileID == catchID) {
                tempFileCatchBean = item
                break
            }
        }
        cacheList.remove(tempFileCatchBean)
        putCatch(cacheList)
    }

    /**
     * 更新缓存中对应文件的状态
     */
    fun updateForCatchID(catchID: String, status: Int) {
        if (commonDiskCache.getCache(cacheKey) == null) {
            return
        }
        val cacheList = getCatchList()
        // Only the first matching record is updated. When nothing matches, the unchanged list is
        // still saved.
        for (item: FileCatchBean in cacheList) {
            if (item.fileID == catchID) {
                item.dealState = status
                break
            }
        }
        putCatch(cacheList)
    }
}
