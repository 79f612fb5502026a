package com.valvoza.student.ui.download.detail

import com.valvoza.base.ui.base.BaseLazyFragment
import app.cache.model.CachedGoodsInfo

/**
 * onUpdateItemPlayState defaults isPlaying to true; leaving it out requires passing parentId by
 * name.
 */
abstract class BaseDownloadDetailFragment : BaseLazyFragment() {
    var isNeedScrollTop = false
    var currentCachedGoodsInfo = CachedGoodsInfo()

    /**
     * 更新 resourceId 对应条目的播放状态
     */
    abstract fun onUpdateItemPlayState(
        resourceId: String,
        isPlaying: Boolean = true,
        parentId: String
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
