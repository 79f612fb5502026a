package com.valvoza.student.ui.search.fragment

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.valvoza.base.tools.ext.hide
import app.ext2.onClick
import com.valvoza.base.tools.ext.show
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.student.ui.search.BaseSearchViewModel
import com.valvoza.student.ui.search.ShopInnerSearchViewModel
import com.valvoza.student.ui.search.SearchResourceIds.SearchIds
import com.valvoza.student.ui.search.SearchResourceIds.SearchLayouts
import com.valvoza.student.ui.search.dao.SearchHistoryDataManager
import com.valvoza.student.ui.search.widgt.ClosableFlowLayout

class SearchHistroyFragment : BaseLazyFragment(), FlowLayout.ClosableListener {

    private val innerSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShopInnerSearchViewModel::class.java)
    }

    private val baseSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java)
    }

    override fun getLayoutId(): Int = SearchLayouts.fragment_search_history

    override fun onLazyLoad() {
        super.onLazyLoad()
        initView()
        observeHistoryChanges()
        trackPageView()
    }

    private fun initView() {
        requireView().findViewById<ClosableFlowLayout>(SearchIds.searchHisFlowLayout).setIsClosable(false)
        requireView().findViewById<ImageView>(SearchIds.searchHisClearIc).onClick {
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
        SearchIds.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.getLocationInWindow(location)

        val imageViewLeft = location[0]
        val imageViewTop = location[1]
        val imageViewRight = imageViewLeft + SearchIds.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.width
        val imageViewBottom = imageViewTop + SearchIds.searchHisClearIc.let { requireView().findViewById<ImageView>(it) }.height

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
        if (history.isEmpty()) {
            requireView().findViewById<Group>(SearchIds.hisGroup).hide()
        } else {
            requireView().findViewById<Group>(SearchIds.hisGroup).show()
            requireView().findViewById<ClosableFlowLayout>(SearchIds.searchHisFlowLayout)
                .setData(
                    strings = history,
                    listener = this
                )
        }
    }

    /**
     * 监听历史数据变化
     */
    private fun observeHistoryChanges() {
        innerSearchViewModel.getHistoryChangeLiveData().observe(this) {
            showHistory(loadHistory())
        }
    }

    /**
     * 清空历史数据
     */
    private fun clearHistory() {
        SearchHistoryDataManager.clear()
        // 显示历史数据
        showHistory(loadHistory())
    }

    /**
     * 历史item选择的数据的回调
     */
    override fun onHistoryItemSelected(selectedItem: String?) {
        selectedItem?.let { baseSearchViewModel.getSearchContentLiveData().postValue(it) }
    }

    override fun showToast(message: String?) {
        Toast.makeText(requireActivity(), message ?: "", Toast.LENGTH_SHORT).show()
    }

    /**
     * 页面曝光埋点
     */
    private fun trackPageView() {
        val merchantId = this
        UserShopManager.apply {
            SensorTracker.trackPageExposure(
                merchantId,
                "page_id" to "",
                "page_name" to "",
                "page_path" to "C端#APP#学习中心#搜索页",
                "app_id" to getCurrentAppIdOrEmpty(),
                "c_user_id" to getCurrentCUserIdOrEmpty()
            )
        }
    }
}
