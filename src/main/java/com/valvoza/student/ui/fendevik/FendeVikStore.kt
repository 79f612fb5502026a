/*
 * Keeps the most recent learning record and a separate pro-list flag in MMKV's default instance.
 * saveFendeVik builds a FendeVikInfo and stores it under one key, getInfo reads it back and
 * resetInfo removes it. setProList stores the flag, which fills the record's last field whenever
 * saveFendeVik gets no isProList.
 */
package com.valvoza.student.ui.fendevik

import com.tencent.mmkv.MMKV
import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.DownloadedLiveOptions
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import com.valvoza.student.ui.fendevik.api.data.ImageTextParentInfo
import com.valvoza.student.ui.fendevik.api.data.LiveParentInfo
import com.valvoza.student.ui.fendevik.api.data.VideoParentInfo

/** 最近学习的一条记录，存在 MMKV 里。 */
object FendeVikStore {
    private const val KEY_INFO = "fendevik_info"
    private const val KEY_PRO_LIST = "fendevik_is_pro_list"

    /**
     * Each save replaces the whole stored record. A null isProList falls back to the stored flag,
     * or false if setProList was never called. The built record is returned as well as stored.
     */
    fun saveFendeVik(
        currentInfo: CurrentInfo, videoParentInfo: VideoParentInfo?, audioParentInfo: AudioParentInfo?,
        imageTextParentInfo: ImageTextParentInfo? = null, liveParentInfo: LiveParentInfo?, bigClassInfo: BigClassOptions?,
        downloadedLiveInfo: DownloadedLiveOptions?, isProList: Boolean? = null
    ): FendeVikInfo = FendeVikInfo(
        currentInfo, videoParentInfo, audioParentInfo, imageTextParentInfo, liveParentInfo, bigClassInfo,
        downloadedLiveInfo, isProList ?: MMKV.defaultMMKV().decodeBool(KEY_PRO_LIST, false)
    ).also { MMKV.defaultMMKV().encode(KEY_INFO, it) }

    /**
     * Returns null when nothing is stored, for instance after resetInfo.
     */
    fun getInfo(): FendeVikInfo? = MMKV.defaultMMKV().decodeParcelable(KEY_INFO, FendeVikInfo::class.java)

    fun setProList(isProList: Boolean) {
        MMKV.defaultMMKV().encode(KEY_PRO_LIST, isProList)
    }

    /**
     * Only the record is removed; the pro-list flag stays.
     */
    fun resetInfo() {
        MMKV.defaultMMKV().removeValueForKey(KEY_INFO)
    }
}
