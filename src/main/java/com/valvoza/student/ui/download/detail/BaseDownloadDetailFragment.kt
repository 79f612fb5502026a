/*
 * Abstract base for download detail fragments that keeps a scroll flag and the current cached
 * goods info. It also offers helpers that act on the fragment's view only while that view exists.
 */
package com.valvoza.student.ui.download.detail

import com.valvoza.base.ui.base.BaseLazyFragment
import app.cache.model.CachedGoodsInfo
import android.view.View
import com.valvoza.student.ui.download.R

abstract class BaseDownloadDetailFragment : BaseLazyFragment() {
    var isNeedScrollTop = false
    /**
     * Starts as a default-constructed CachedGoodsInfo instead of null.
     */
    var currentCachedGoodsInfo = CachedGoodsInfo()

    /**
     * 更新 resourceId 对应条目的播放状态
     */
    abstract fun onUpdateItemPlayState(
        resourceId: String,
        isPlaying: Boolean = true,
        parentId: String
    )

    /** While a reload runs the sort button takes no clicks. */
    fun setLoading(loading: Boolean) {
        // Has no effect when the view is not created yet, is already destroyed, or has no iv_sort.
        view?.findViewById<View>(R.id.iv_sort)?.isEnabled = !loading
    }

    /**
     * True only while the fragment is attached and its view exists.
     */
    fun isFragmentReady() = isAdded && view != null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
