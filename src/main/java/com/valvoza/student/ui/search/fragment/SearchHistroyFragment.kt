/*
 * Shows the stored search history as tags and hides the section when the history is empty. The
 * first lazy load wires the clear icon, renders the history, and re-reads and re-renders whenever
 * the activity-scoped ShopInnerSearchViewModel signals a change. It also records a page view.
 * Tapping a tag posts its text to the activity-scoped BaseSearchViewModel.
 */
package com.valvoza.student.ui.search.fragment

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.student.ui.search.BaseSearchViewModel
import com.valvoza.student.ui.search.ShopInnerSearchViewModel
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.dao.SearchHistoryDataManager
import com.valvoza.student.ui.search.widgt.ClosableFlowLayout

class SearchHistroyFragment : BaseLazyFragment(), FlowLayout.OnTagClickListener {

    /**
     * Both view models are activity-scoped and shared with the activity's other fragments. Because
     * they are created lazily, the fragment must be attached when they are first used.
     */
    private val innerSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShopInnerSearchViewModel::class.java)
    }

    private val baseSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_history

    override fun onLazyLoad() {
        super.onLazyLoad()
        initView()
        observeHistoryChanges()
        trackPageView()
    }

    private fun initView() {
        requireView().findViewById<ClosableFlowLayout>(R.id.searchHisFlowLayout).setIsClosable(false)
        requireView().findViewById<ImageView>(R.id.searchHisClearIc).onClick {
            clearHistory()
        }
        showHistory(loadHistory())
    }

    /**
     * 确定点击事件是否在指定图片的范围内
     * @param event 点击事件
     * @return 是否在指定图片的范围外
     */
    fun isTouchOutsideClearIcon(event: MotionEvent): Boolean {
        val location = IntArray(2)
        // The bounds are the icon's window position plus its size, and only points strictly inside
        // count. For example, with an icon at (100, 200) sized 40x40, (120, 220) returns false and
        // (100, 220) returns true.
        R.id.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.getLocationInWindow(location)

        val imageViewLeft = location[0]
        val imageViewTop = location[1]
        val imageViewRight = imageViewLeft + R.id.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.width
        val imageViewBottom = imageViewTop + R.id.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.height

        val touchX = event.x
        val touchY = event.y

        return !(touchX > imageViewLeft && touchX < imageViewRight && touchY > imageViewTop && touchY < imageViewBottom)
    }


    /**
     * 加载历史数据
     */
    private fun loadHistory(): List<String> {
        return SearchHistoryDataManager.getHistory()
    }

    /**
     * 显示历史数据
     */
    private fun showHistory(history: List<String>) {
        // Hiding the Group hides all its member views together.
        if (history.isEmpty()) {
            requireView().findViewById<Group>(R.id.hisGroup).hide()
        } else {
            requireView().findViewById<Group>(R.id.hisGroup).show()
            requireView().findViewById<ClosableFlowLayout>(R.id.searchHisFlowLayout)
                .setTags(history, this)
        }
    }

    /**
     * 监听历史数据变化
     */
    private fun observeHistoryChanges() {
        // The emitted value is ignored; each change re-reads the store.
        innerSearchViewModel.getHistoryChangeLiveData().observe(this) {
            showHistory(loadHistory())
        }
    }

    /**
     * 清空历史数据
     */
    private fun clearHistory() {
        // After clearing, the re-render finds an empty list and hides the section.
        SearchHistoryDataManager.clear()
        // 显示历史数据
        showHistory(loadHistory())
    }

    /**
     * 历史item选择的数据的回调
     */
    override fun onTagClick(selectedItem: String) {
        // If several values are posted before the main thread dispatches, only the last one is
        // delivered.
        baseSearchViewModel.searchContentLiveData.postValue(selectedItem)
    }

    fun showToast(message: String?) {
        // A null message shows an empty toast.
        Toast.makeText(requireActivity(), message ?: "", Toast.LENGTH_SHORT).show()
    }

    /**
     * 页面曝光埋点
     */
    private fun trackPageView() {
        val merchantId = this
        // Inside apply, currentAppIdOrEmpty and currentCUserIdOrEmpty resolve on UserShopManager,
        // and the fragment itself is the first trackPage argument.
        UserShopManager.apply {
            SensorTracker.trackPage(
                merchantId,
                "page_id" to "",
                "page_name" to "",
                "page_path" to "C端#APP#学习中心#搜索页",
                "app_id" to currentAppIdOrEmpty,
                "c_user_id" to currentCUserIdOrEmpty
            )
        }
    }
}
