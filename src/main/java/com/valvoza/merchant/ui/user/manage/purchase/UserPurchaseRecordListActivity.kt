/*
 * Shows one user's purchase records as a paged list of group headers and record rows, and lets the
 * user delete a record after confirming. The activity reads the user id, hands it to a ViewModel
 * presenter and asks that presenter for pages. A RefreshManager owns the refresh layout, adapter
 * and state view, and receives each page or error through LiveData observers. A delete tracks the
 * click, confirms in a dialog, calls the presenter, then removes the row locally and posts an
 * event.
 */
package com.valvoza.merchant.ui.user.manage.purchase

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.analytics.trackGlobalEvent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.Event
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.initLayoutManager
import app.ext2.EventPoster
import app.ext2.string
import app.ext2.toast
import app.analytics.trackAppClick
import app.ui.state.showOrderEmptyView
import com.valvoza.merchant.core.ext.showDialog
import app.shop.net.ApiResponse
import com.valvoza.merchant.ui.user.manage.R
import app.user.model.UserPurchaseRecord
import app.user.model.UserPurchaseRecordGroup
import user.manage.purchase.ui.PurchaseRecordGroupAdapter
import com.valvoza.merchant.ui.user.manage.purchase.binder.UserPurchaseRecordBinder
import com.valvoza.merchant.ui.user.manage.utils.requireUserId
import kotlinx.android.synthetic.main.usm_activity_user_purchase_record_list.*
import me.drakeet.multitype.MultiTypeAdapter

class UserPurchaseRecordListActivity : BaseActivity() {

    /**
     * Created on first access through the presenter getter, so the ViewModel is tied to this
     * activity and outlives configuration changes.
     */
    private val presenterLazy = lazy {
        ViewModelProviders.of(this).get(UserPurchaseRecordListPresenter::class.java)
    }

    private var refreshManager: RefreshManager? = null
    private var listAdapter: MultiTypeAdapter? = null

    override fun getLayoutId() = R.layout.usm_activity_user_purchase_record_list

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.fitTopView(this, topLayout)

        // When no user id is available, setup stops here: the views are not built and no request
        // is made.
        val userId = requireUserId() ?: return
        // The presenter gets the user id before the first list request is made.
        presenter.initData(userId)

        initViews()
        presenter.getPurchaseRecordList()
    }

    /**
     * Reloads from the first page, since no page or load-more flag is passed.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.getPurchaseRecordList()
    }

    /**
     * Also called from deleteItemAt once the last header and record are gone.
     */
    override fun stateViewEmpty() {
        val emptyText = string(R.string.usm_purchase_record_empty_text)
        showOrderEmptyView(this, this, emptyText)
    }

    private fun initViews() {
        // The adapter holds two item types, group headers and records, in one list.
        listAdapter = MultiTypeAdapter().also { ma ->
            ma.register(UserPurchaseRecordGroup::class.java, PurchaseRecordGroupAdapter())

            val puchRecordBinder = UserPurchaseRecordBinder()
            // The binder reports the row's view, record and adapter position, and these drive the
            // click tracking and the local removal.
            puchRecordBinder.onDelete = { view, record, position ->
                deletePurchaseRecord(view, record, position)
            }
            ma.register(UserPurchaseRecord::class.java, puchRecordBinder)
        }

        listView.also { rv ->
            rv.initLayoutManager()
            rv.adapter = listAdapter
        }

        refreshManager = RefreshManager().also { refreshManager ->
            refreshManager.withRefreshLayout(refreshLayout)
            refreshManager.withAdapter(listAdapter)
            refreshManager.withStateView(this)
            // Pages hold three entries and are counted from 1.
            refreshManager.withPageSize(3)
            refreshManager.withStartPage(1)
            refreshManager.setOnRefreshListener {
                presenter.getPurchaseRecordList()
            }
            // The isLoadMore flag comes back on Success or Failure, so onDataLoaded and showError
            // can tell an appended page from a first page.
            refreshManager.setOnLoadMoreListener { page ->
                presenter.getPurchaseRecordList(page = page, isLoadMore = true)
            }
        }

        presenter.purchaseRecordList.observe(this, object : Observer<BaseViewModel.Success<BaseViewModel.DataPage<Any>>> {
            override fun onChanged(it: BaseViewModel.Success<BaseViewModel.DataPage<Any>>) {
                refreshManager?.onDataLoaded(it.data.list, it.isLoadMore, it.data.hasMore)
            }
        })

        presenter.purchaseRecordListError.observe(this, object : Observer<BaseViewModel.Failure> {
            override fun onChanged(it: BaseViewModel.Failure) {
                refreshManager?.showError(isLoadMore = it.isLoadMore, error = it.errorMessage)
            }
        })
    }

    /**
     * Tracking runs on every tap, and the deletion itself only runs from the dialog's confirm
     * action.
     */
    private fun deletePurchaseRecord(view: View, purchaseRecord: UserPurchaseRecord, position: Int) {
        view.trackAppClick(
                "page_submodule" to "用户管理",
                "page_name" to "开通记录页",
                "page_button" to "开通记录-删除"
        )
        trackGlobalEvent("userdetail-payedlist-del")

        val message = string(R.string.usm_purchase_record_delete_message)
        showDialog(message = message) {
            doDeletePurchaseRecord(purchaseRecord, position)
        }
    }

    private fun doDeletePurchaseRecord(purchaseRecord: UserPurchaseRecord, position: Int) {
        // The loading view stays up until the result arrives, and it is cleared on both success
        // and failure.
        stateViewLoading()
        presenter.deletePurchaseRecord(purchaseRecord).observe(this, object : Observer<Result<ApiResponse<Any>>> {
            override fun onChanged(it: Result<ApiResponse<Any>>) {
                stateViewContent()
                if (it.isSuccess) {
                    trackGlobalEvent("userdetail-payedlist-del-suc")

                    deleteItemAt(position)
                    postDeletePurchaseRecord()
                } else {
                    // On failure, the exception message is shown as a toast and the list is left
                    // unchanged.
                    it.exceptionOrNull()?.message?.let { toast(it) }
                }
            }
        })
    }

    private fun postDeletePurchaseRecord() {
        EventPoster.post(this, Event.of(891503958))
    }

    /**
     * Edits only when the adapter's items are an ArrayList; otherwise nothing is removed.
     */
    private fun deleteItemAt(position: Int) {
        (listAdapter?.items as? ArrayList<Any>)?.also { dataList ->
            dataList.removeAt(position)
            listAdapter?.notifyItemRemoved(position)

            // A group header left without any records below it is removed as well.
            val preObj = dataList.getOrNull(position - 1)
            val nextObj = dataList.getOrNull(position)
            // For [G1, R1, G2, R2], deleting R1 at 1 gives [G1, G2, R2], where the previous item
            // is G1 and the next is G2, so G1 at 0 is removed. Deleting R2 at 3 leaves G2 followed
            // by nothing, so G2 is removed.
            if (preObj is UserPurchaseRecordGroup && (nextObj is UserPurchaseRecordGroup || nextObj == null)) {
                dataList.removeAt(position - 1)
                listAdapter?.notifyItemRemoved(position - 1)

                // Only this branch can empty the list, because the last record's header is always
                // removed with it.
                if (dataList.isEmpty()) {
                    stateViewEmpty()
                }
            }
        }
    }

    private val presenter: UserPurchaseRecordListPresenter
        get() = presenterLazy.value
}
