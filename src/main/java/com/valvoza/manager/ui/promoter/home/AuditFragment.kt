/*
 * Shows promoter audit applications in a paged list, lets the user approve or reject each one, and
 * switches between pending and rejected entries with a spinner. Requests go through
 * PromoterViewModel, and results come back through the auditList and auditFailure LiveData, which
 * feed RefreshManager to fill the adapter and switch state views. After each list delivery and
 * each empty state, the settings are read again to learn whether auditing is closed. That flag
 * picks the empty image and text and can hide the spinner. Whether the pending list has entries
 * drives a red dot on the hosting PromoterActivity.
 */
package com.valvoza.manager.ui.promoter.home

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.base.theme.ThemeColors
import ui.dp
import com.valvoza.base.tools.ext.divider
import app.ext2.viewColor
import app.ext2.show
import app.ext2.hide
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.ui.promoter.PromoterViewModel
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.core.ui.search.SearchSpinnerController
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.promoter.AuditListResponse.AuditItem as PromoterItemBean
import kotlinx.android.synthetic.main.fragment_audit.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class AuditFragment : BaseFragment() {

    private lateinit var refreshManager: RefreshManager
    private val viewModel by viewModels<PromoterViewModel>()

    /**
     * True when the settings call returns null or its auditSwitch is anything other than 1; only
     * checkPermission sets it.
     */
    private var auditClosed = false

    /**
     * Whether the pending list had items when it last loaded; the value is kept while the rejected
     * list is shown, so the dot does not change there.
     */
    private var pending = false

    /**
     * Spinner position into keywordTypes (0 = 待审核, 1 = 已拒绝), sent as the list type rather than as
     * a page number.
     */
    private var page = 0

    private fun applyAudit(adapter: MultiTypeAdapter, position: Int, isAudit: Boolean, reason: String) {
        // The position comes from the binder at click time; the item must be an AuditItem, the
        // only type registered on the adapter.
        val itemData = adapter.items[position] as PromoterItemBean
        lifecycleScope.launch {
            viewModel.auditUser(itemData.id, isAudit, reason)?.also {
                // A non-null result means failure; prefer the ValvozaException errorMessage, then
                // the failure content, then the exception message.
                val errorMessage = when (it) {
                    is BaseViewModel.Failure -> it.exception?.takeIf { it is ValvozaException }?.let {
                        it as ValvozaException
                    }?.errorMessage() ?: it.content
                    else -> it.takeIf { it is ValvozaException }?.let {
                        it as ValvozaException
                    }?.errorMessage() ?: it.message
                }
                // If no message is found at all, the toast text is empty.
                showToast(errorMessage.orEmpty())
                return@launch // 操作失败不执行刷新动作
            }
            showToast("操作成功")
            // On success, page 1 of the current list type is reloaded.
            requestPage()
        }
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(PromoterItemBean::class.java, AuditBinder(
                onRejectClick = { position ->
                    viewModel.trackHomeClick("拒绝")
                    RejectDialog.show(requireContext()) { reason ->
                        applyAudit(this@apply, position, false, reason)
                    }
                },
                onApproveClick = { position ->
                    viewModel.trackHomeClick("通过")
                    ApproveDialog.show(requireContext()) {
                        applyAudit(this@apply, position, true, "")
                    }
                }
            ))
        }
    }

    private fun getStatusText(): String = if (auditClosed) "当前已关闭推广员审核 如需开启，请前往电脑管理台打开" else "暂无审核申请"

    /**
     * Order matters: the selected index becomes the list type stored in page.
     */
    private val keywordTypes by lazy { listOf("待审核", "已拒绝") }

    override fun getLayoutId(): Int = R.layout.fragment_audit

    override fun initData() {
        super.initData()
        recyclerView.apply {
            adapter = this@AuditFragment.adapter
            layoutManager = LinearLayoutManager(activity)
            divider(0, dp(12f))
        }
        refreshManager = RefreshManager().apply {
            withRefreshLayout(this@AuditFragment.refreshLayout)
            withAdapter(this@AuditFragment.adapter)
            // Paging starts at 1 with 10 items a page; load-more forwards the page number
            // RefreshManager supplies, while pull-to-refresh asks for page 1 with the refresh flag
            // set.
            withStartPage(1)
            withPageSize(10)
            withStateView(this@AuditFragment)
            onLoadMore { page: Int -> requestPage(page) }
            onRefresh { requestPage(1, true) }
        }
        spinner.run {
            setKeywordViewBgColor(ThemeColors.getColor(R.color.search_keyword_bg))
            setKeywordViewTextColor(ThemeColors.getColor(R.color.search_keyword_text))
            val spinnerController = SearchSpinnerController(requireContext(), keywordTypes, true, false)
            spinnerController.setTextColor(this.viewColor(R.color.spinner_highlight))
            spinnerController.setOnItemSelected { name, position, isSplitLine ->
                if (isSplitLine) {
                    return@setOnItemSelected
                }
                // For example, choosing 已拒绝 sets page to 1 and calls loadAuditList(1, 1, refresh =
                // false).
                page = position
                requestPage()
            }
            setController(spinnerController)
        }
        viewModel.auditList.observe(this) {
            refreshManager.setData(it.data, it.isLoadMore, false)
            lifecycleScope.launch {
                // Refreshes auditClosed on every delivery, before the dot is updated.
                checkPermission()
                // 仅在待审核类型下更新红点状态
                if (page == 0) {
                    pending = adapter.items.isNotEmpty()
                }
                (requireActivity() as PromoterActivity).auditDot(pending)
            }
        }
        viewModel.auditFailure.observe(this) {
            refreshManager.showError(it.error, it.content)
        }
        requestPage()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        requestPage()
    }

    override fun stateViewContent() {
        super.stateViewContent()
        // Brings the spinner back after a closed-audit empty state hid it.
        spinner.show()
    }

    override fun stateViewEmpty() {
        lifecycleScope.launch {
            // An exception from the settings request or the view lookups is caught and discarded,
            // and the remaining steps are skipped.
            runCatching {
                checkPermission()
                super.stateViewEmpty(R.layout.layout_audit_empty, -1, -1, {}, {})
                getStateView()?.getView(2)?.let {
                    it.findViewById<ImageView>(R.id.ivEmpty).setImageResource(if (auditClosed) R.drawable.ic_audit_closed else R.drawable.ic_audit_empty)
                    it.findViewById<TextView>(R.id.tvEmpty).text = getStatusText()
                }
                if (auditClosed) {
                    spinner.hide()
                }
            }
        }
    }

    /**
     * The page parameter shadows the field: the field gives the list type and the parameter gives
     * the page number. Called with no arguments, it loads page 1 of the current type without the
     * refresh flag.
     */
    private fun requestPage(page: Int = 1, isRefresh: Boolean = false) {
        lifecycleScope.launch {
            viewModel.loadAuditList(this@AuditFragment.page, page, refresh = isRefresh)
        }
    }

    private suspend fun checkPermission() {
        viewModel.getSettingInfo()?.let {
            // Only an auditSwitch of 1 means open; a null settings result counts as closed.
            auditClosed = it.auditSwitch != 1
        } ?: run {
            auditClosed = true
        }
    }

}
