/*
 * Shows a shop's promoters in a paged, pull-to-refresh list that can be filtered by promoter
 * level. initData connects the adapter to a RefreshManager and builds the level spinner from the
 * view model's setting info inside a coroutine. It then subscribes to the view model's success and
 * failure LiveData and fires the first request. Every load goes through requestPromoters, which
 * maps the selected level name to a level id and asks the view model for a page. Results come back
 * through the observers and are handed to the RefreshManager.
 */
package com.valvoza.manager.ui.promoter.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.divider
import ui.dp2px
import app.ext2.viewColor
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.ui.promoter.PromoterViewModel
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.core.ui.search.SearchSpinner
import com.valvoza.merchant.core.ui.search.SearchSpinnerController
import com.valvoza.merchant.sdk.core.service.promoter.DistributorListResponse as PromoterList
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 推广管理
 */
class PromoterFragment : BaseFragment() {

    /**
     * Assigned in initData before the observers are registered, so onListLoaded and onLoadFailed
     * find it set.
     */
    private lateinit var refreshManager: RefreshManager

    /**
     * 适配器
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            // Single item type: each promoter list item is rendered by PromoterBinder.
            register(PromoterList.Item::class.java, PromoterBinder())
        }
    }

    /**
     * ViewModel
     */
    private val viewModel: PromoterViewModel by viewModels()

    /**
     * 等级筛选
     */
    private var levelFilter = ""

    override fun getLayoutId(): Int {
        return R.layout.manager_promoter_main_promoter_fragment
    }

    /**
     * Returning false keeps the base state view from starting in its loading state.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        val rlvPromoter = requireView().findViewById<RecyclerView>(R.id.rlv_promoter)
        rlvPromoter.adapter = adapter
        rlvPromoter.layoutManager = LinearLayoutManager(activity)
        rlvPromoter.divider(0, rlvPromoter.dp2px(12f))
        refreshManager = RefreshManager()
        refreshManager.withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.srl_promoter))
        refreshManager.withAdapter(adapter)
        // Paging starts at 1, matching the default page of requestPromoters; load-more passes the
        // manager's page number straight through as the request page.
        refreshManager.withStartPage(1)
        refreshManager.withPageSize(10)
        refreshManager.withStateView(this)
        refreshManager.onLoadMore { requestPromoters(it) }
        // Pull-to-refresh always reloads page 1 with refresh set; spinner, retry and first-load
        // requests leave refresh false.
        refreshManager.onRefresh { requestPromoters(1, true) }

        val spinner = requireView().findViewById<SearchSpinner>(R.id.spinner_level)
        lifecycleScope.launch {
            spinner.setKeywordViewBgColor(ThemeColors.getColor(R.color.promoter_spinner_keyword_bg))
            spinner.setKeywordViewTextColor(ThemeColors.getColor(R.color.promoter_spinner_keyword_text))

            val context = requireContext()
            val list = arrayListOf("全部等级")
            // If setting info or its level list is null, the spinner offers only the leading
            // entry.
            viewModel.getSettingInfo()?.levelList?.map { it.levelName }?.let {
                list.addAll(it)
            }
            val spinnerController = SearchSpinnerController(context, list, true, false)
            spinnerController.setTextColor(spinner.viewColor(R.color.promoter_spinner_selected))
            spinnerController.setOnItemSelected { selectValue, index, isCustomView ->
                //判断是否是自定义view的按钮事件
                if (!isCustomView) {
                    // The selected text is stored as-is and later matched against level names, so
                    // choosing the leading entry matches no level unless one shares its name.
                    levelFilter = selectValue
                    requestPromoters()
                    viewModel.trackHomeClick("等级筛选")
                }
            }
            spinner.setController(spinnerController)
        }

        viewModel.promoterList.observe(this) { onListLoaded(it) }
        viewModel.promoterFailure.observe(this) { onLoadFailed(it) }

        requestPromoters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackHomePageView()
    }

    override fun stateViewEmpty() {
        super.stateViewEmpty(R.layout.manager_promoter_empty_view, -1, -1, {}, {})
        // The base class sets up the empty layout first; its image and text are then replaced in
        // place, and nothing changes if there is no state view.
        val emptyView = getStateView()?.getView(2)
        emptyView?.run {
            findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.ic_promoter_empty)
            findViewById<TextView>(R.id.tv_empty).text = "店铺暂无推广员"
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        requestPromoters()
    }

    private fun requestPromoters(page: Int = 1, refresh: Boolean = false) {
        lifecycleScope.launch {
            // The level id is resolved by name on every request, so the initial empty filter, or a
            // name with no matching level, yields null and is passed on as a null level.
            val level = viewModel.getSettingInfo()?.levelList
                ?.find { it.levelName == levelFilter }?.levelId
            viewModel.loadPromoterList(level?.toString(), page, refresh = refresh)
        }
    }


    private fun onListLoaded(reply: BaseViewModel.Success<List<PromoterList.Item>>) {
        // The reply's own isLoadMore flag, not the page requested, decides how RefreshManager
        // applies the data.
        refreshManager.setData(reply.data, reply.isLoadMore, false)
    }

    private fun onLoadFailed(str: BaseViewModel.Failure) {
        // Both the error and its content are forwarded; RefreshManager decides how the failure is
        // shown.
        refreshManager.showError(str.error, str.content)
    }
}
