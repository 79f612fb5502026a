/*
 * Shows the shop items passed in through the intent, requires the agreement checkbox to be ticked,
 * and then calls AccountMergeApi.mergeAccount once per item, in order, inside one coroutine. On
 * success it posts a FinishEvent that carries dialogType to MergeEventHub. The cancel dialog also
 * posts a FinishEvent to the same hub. The activity observes that hub itself and finishes when an
 * event has isFinish set. In initData, intent extras must be read before initViews so that the
 * list adapter is built over an already filled dataList.
 */
package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.toast.ToastUtils
import com.valvoza.app.sdk.core.service.consumer.account.AccountMergeApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.fitStatusBar
import app.ext2.intentExtra
import app.ext2.intentListExtra
import app.ext2.observeEvent
import app.ext2.onClick
import app.ext2.setBold
import com.valvoza.base.tools.ext.setupLayoutManager
import app.ext2.setupStatusBar
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.R
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.user.center.binder.ShopItemBinder2
import com.valvoza.merchant.ui.user.center.dialog.CommonDialog3
import com.valvoza.merchant.ui.user.center.model.SingeShopItem
import kotlinx.android.synthetic.main.activity_batch_account_merge_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

class BatchAccountMergeInfoActivity : BaseActivity() {

    /**
     * Agreement state flipped by each checkbox tap; nextStepBtn refuses to merge while it is
     * false.
     */
    var isSelectBox = false

    /**
     * Filled only by readIntentExtras and then assigned as the adapter's items; each entry
     * produces one merge call.
     */
    var dataList = arrayListOf<SingeShopItem>()

    /**
     * Stays -1 when the intent has no "dialogType" extra; it is copied only into the success
     * FinishEvent.
     */
    var dialogType = -1

    override fun getLayoutId(): Int = R.layout.activity_batch_account_merge_info

    override fun initData() {
        super.initData()
        setupStatusBar()
        fitStatusBar(batchAccountMergeInfoContainer)
        readIntentExtras()
        initViews()
        initListener()
        initObserver()
        AnalyticsTracker.trackPageView("mine#mine_merge")
    }

    private val adapter = MultiTypeAdapter()

    private fun initObserver() {
        // Any FinishEvent posted by this screen or elsewhere reaches this observer; the activity
        // finishes only if the event's isFinish is true.
        MergeEventHub.EventBus.mergeEvent.observeEvent(this) {
            if (it.isFinish) finish()
        }
    }

    private fun setupRecyclerView() {
        adapter.register(SingeShopItem::class.java, ShopItemBinder2())
        rv_shop.setupLayoutManager()
        rv_shop.adapter = adapter
        (rv_shop.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.items = dataList
        adapter.notifyDataSetChanged()
    }

    private fun readIntentExtras() {
        // A missing "list" extra leaves dataList empty, so a later merge makes no API calls and
        // still takes the success path.
        intentListExtra<List<SingeShopItem>>("list")?.let {
            dataList.addAll(it)
        }
        dialogType = intentExtra<Int>("dialogType") ?: -1
    }

    private fun initListener() {
        backIcon.onClick {
            onBackPressed()
        }

        srlCancel.onClick {
            CommonDialog3.show {
                // This event leaves dialogType at the FinishEvent default instead of this
                // activity's value.
                MergeEventHub.EventBus.mergeEvent.postValue(FinishEvent())
            }
        }

        checkBox.expandClickArea()
        checkBox.onClick {
            // The icon is recomputed from the flag after each toggle, so the image and the flag
            // never drift apart.
            isSelectBox = !isSelectBox
            checkBox.setImageResource(if (isSelectBox) R.drawable.ic_check_selected else R.drawable.ic_check_normal)
        }

        nextStepBtn.onClick {
            AnalyticsTracker.trackClick(
                "mine#mine_merge",
                "确认合并"
            )

            if (!isSelectBox) {
                ToastUtils.show("请先阅读并同意合并须知")
                return@onClick
            }

            showLoading(this)
            //请求合并事件
            lifecycleScope.launch {
                kotlin.runCatching {
                    // Calls run one after another; the first exception ends runCatching. With
                    // three items and a failure on the second, the first merge has already been
                    // sent, the third is never attempted, and only the failure toast shows.
                    dataList.forEach {
                        AccountMergeApi.mergeAccount(
                            it.shopName,
                            if (it.count == 1) it.phoneAccount.accountId else it.unionAccount.accountId,
                            if (it.count == 1) it.unionAccount.accountId else it.phoneAccount.accountId
                        )
                    }
                }.onSuccess {
                    withContext(Dispatchers.Main) {
                        hideLoading(this@BatchAccountMergeInfoActivity)
                        ToastUtils.show("合并成功")
                        MergeEventHub.EventBus.mergeEvent.postValue(FinishEvent().apply {
                            dialogType = this@BatchAccountMergeInfoActivity.dialogType
                        })
                    }
                }.onFailure {
                    // Loading is hidden on both paths, so the indicator never stays up after the
                    // batch ends.
                    hideLoading(this@BatchAccountMergeInfoActivity)
                    val failure = it as? BaseViewModel.Failure
                    // Message preference: errorMsg of a ValvozaException, whether wrapped in a
                    // Failure or thrown directly, then the Failure content, then the throwable
                    // message, else an empty string.
                    val message =
                        ((failure?.exception as? ValvozaException) ?: (it as? ValvozaException))?.errorMsg
                            ?: failure?.content ?: it.message ?: ""
                    ToastUtils.show(message)
                }
            }
        }
    }

    private fun initViews() {
        // Bolds the labels before the list is set up; it has no effect on the data.
        tvGiveUp.setBold()
        tvConfirm.setBold()
        titleName.setBold()
        setupRecyclerView()
    }

}
