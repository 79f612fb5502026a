/*
 * Shows the account's login devices in a pull-to-refresh list and lets the user remove one.
 * initData sets up the status bar and the views, registers MultideviceBinder with the
 * MultiTypeAdapter, and then loads the devices from MultiDevicePresenter. A refresh or a
 * state-view retry reloads them through the same getData path. The activity's list is the
 * adapter's backing list: each load clears and refills it, and each successful removal deletes one
 * entry, with a full redraw both times. Removing a device needs a confirmation dialog, then a
 * successful authentication level-up, before deleteToken is called.
 */
package com.valvoza.merchant.ui.user.center.compliance

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.toast.ToastUtils
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setStatusBarPadding
import app.ext2.string
import app.ext2.transparentStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ext.showCommonDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.binder.MultideviceBinder
import com.valvoza.merchant.ui.user.center.model.DeviceInfo2
import com.valvoza.merchant.ui.user.center.presenter.MultiDevicePresenter
import app.ext2.applyTextStyle
import kotlinx.android.synthetic.main.activity_multi_device_manage.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class MultiDeviceManageActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_multi_device_manage

    val adapter = MultiTypeAdapter()

    private val presenter by lazy { createPresenter(MultiDevicePresenter::class.java) }

    var list = arrayListOf<DeviceInfo2>()

    /**
     * Reads list.lastIndex each time it is asked, so it gives -1 for an empty list and follows
     * every reload and removal.
     */
    val lastItemPosition: Int
        get() = list.lastIndex

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        getData()
    }

    override fun initData() {
        super.initData()
        transparentStatusBar()
        setStatusBarPadding(container)
        AnalyticsTracker.trackPageView("mine#limit_phone_page")
        initViews()
        getData()

    }

    /**
     * The data and error results are checked separately, so a success path and a failure path each
     * update the refresh layout and the state view themselves.
     */
    private fun getData() {
        lifecycleScope.launch {
            val (data, error) = presenter.getDeviceListData()
            data?.let {
                list.clear()
                list.addAll(it)
                adapter.items = list
                adapter.notifyDataSetChanged()
                // Ending the refresh on both paths stops a pull-to-refresh spinner whether the
                // load succeeds or fails.
                refreshLayout.finishRefresh()
                stateViewContent()
            }
            error?.let {
                refreshLayout.finishRefresh()
                stateViewContent()
                stateViewError("", "数据获取失败")
            }
        }
    }

    private fun initRecycleView() {
        val multiDeviceBinder = MultideviceBinder().apply {
            // The position is captured at click time and used only after the dialog, the
            // authentication step and the network call have finished.
            onItemClick = { data, position ->
                AnalyticsTracker.trackClick("mine#limit_phone_page",
                    "删除",
                    "登录设备管理页"
                )
                this@MultiDeviceManageActivity.showCommonDialog(
                    confirmText = "移除设备后，在相应设备上登录的账号会进行强制下线",
                    title = "移除验证",
                    cancelText = string(R.string.uci_cancel),
                    confirmClick = {
                        AccountUIApi.authenticationLevelUp { isSuccess ->
                            if (isSuccess) {
                                // lifecycleScope cancels this request if the activity is destroyed
                                // while it is still running.
                                lifecycleScope.launch {
                                    val error = presenter.deleteToken(data.token)
                                    if (error == null) {
                                        // For example, removing position 2 from 5 devices leaves
                                        // 4, and lastItemPosition drops from 4 to 3.
                                        list.removeAt(position)
                                        adapter.items = list
                                        adapter.notifyDataSetChanged()
                                        ToastUtils.show("移除成功")
                                    } else {
                                        // Prefer the server's error message, then the failure content, then the exception message
                                        val failure = error as? BaseViewModel.Failure
                                        // The ValvozaException may be wrapped as the Failure's
                                        // throwable or be the error itself, so both are tried
                                        // before falling back.
                                        val valvozaException = failure?.throwable as? ValvozaException
                                            ?: error as? ValvozaException
                                        // For example, a Failure with no ValvozaException but with
                                        // content shows that content, and a bare exception shows
                                        // its own message.
                                        val errorMessage = valvozaException?.errmsg
                                            ?: failure?.content
                                            ?: error.message
                                            ?: ""
                                        // If none of the sources gives text, an empty string is
                                        // shown.
                                        ToastUtils.show(errorMessage)
                                    }
                                }

                            }
                        }
                    })
            }
            // The binder receives a lambda rather than a number, so it reads the current last
            // index whenever it needs it.
            positionProvider = { lastItemPosition }
        }

        // Items of type DeviceInfo2 are drawn by this binder, and it is registered before getData
        // first sets adapter.items.
        adapter.register(DeviceInfo2::class.java, multiDeviceBinder)
        recycleView.setLinearLayoutManager()
        recycleView.adapter = adapter
        (recycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        refreshLayout.apply {
            // Only pull-to-refresh is enabled, because the whole device list comes from one
            // request with no paging.
            setEnableLoadMore(false)
            setEnableAutoLoadMore(false)
            setOnRefreshListener {
                getData()
            }
        }
    }

    private fun initViews() {
        // initViews calls initRecycleView last, and initData calls initViews before getData, so
        // the adapter is in place before the first load returns.
        root.setBackgroundResource(R.drawable.b3_gradient_title_bg)
        titleName.apply {
            text = "登录设备管理"
            applyTextStyle()
        }

        backIcon.apply {
            setOnClick {
                onBackPressed()
            }
        }
        tvHInt01.apply {
            applyTextStyle()
        }
        tvHInt02.apply {
            applyTextStyle()
        }

        initRecycleView()
    }

}
