/*
 * Shows the user's notification settings as a list and a banner that appears while system
 * notifications for the app are off; the banner's button opens the system settings page. initData
 * wires the button, the list adapter, the toggle listener and the presenter's success and failure
 * observers, then starts the first load. A successful load fills the list, and a failed one shows
 * the error state, whose retry loads again. Each toggle sends its new state to the presenter and
 * flips the switch back if the update fails.
 */
package com.valvoza.merchant.ui.user.center

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.tracking.sensors.SensorScreenTracker
import notice.adapter.NoticeSettingAdapter
import notice.model.NoticeSettingItem
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setOnSafeClickListener
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.user.center.presenter.UserCenterPresenter
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 消息通知设置
 */
class UserNoticeActivity : BaseActivity(), SensorScreenTracker {

    /**
     * Created in initData, so the non-null assertions below depend on initData running before any
     * toggle or load result arrives.
     */
    var adapter: MultiTypeAdapter? = null

    /**
     * Resolved on first access, so loadData, updatePushConfig and both LiveData observers all use
     * one presenter instance.
     */
    private val presenter by lazy { getPresenter(UserCenterPresenter::class.java) }

    /**
     * 检查通知开关状态
     */
    private fun checkPushSwitchStatus() {
        // 检查通知是否开启
        val notificationManagerCompat = NotificationManagerCompat.from(this)

        // The banner is hidden when notifications are enabled and shown otherwise.
        val openBtnLayout = findViewById<RelativeLayout>(R.id.uci_notice_open_layout)

        // 检测系统设置的通知是否已开启
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // 隐藏提示条
            openBtnLayout.visibility = View.GONE
        } else {
            // 显示提示条
            openBtnLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so the banner reflects any change the user made in
        // system settings before coming back.
        checkPushSwitchStatus()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // The reloaded list arrives through the same successLiveData and failureLiveData observers
        // registered in initData.
        presenter.loadData()
    }

    /**
     * Screen-tracking properties naming the submodule and page for this screen.
     */
    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf(
                "page_submodule" to "我的",
                "page_name" to "我的_通知设置"
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.uci_activity_notice_setting
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.setTransparentStatusBar(this)
        // 适配
        val contentLayout = findViewById<LinearLayout>(R.id.uci_notice_content_layout)
        StatusBarUtils.adjustContentPadding(this, contentLayout)

        val openNoticeBtn = findViewById<Button>(R.id.uci_notice_open_btn)
        // 点击事件
        openNoticeBtn.setOnSafeClickListener {
            // 跳转到系统通知设置页
            val localIntent = Intent()
            try {
                // API 26 and above use the standard provider extras, and API 21 to 25 use the
                // app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= 26) { //android 8.0引导
                    localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                } else if (Build.VERSION.SDK_INT >= 21) { //android 5.0-7.1
                    localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    localIntent.putExtra("app_package", packageName)
                    localIntent.putExtra("app_uid", applicationInfo.uid)
                } else {
                    // 其他
                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // Below API 21 the app's details page is opened, identified by a package URI.
                    localIntent.data = Uri.fromParts("package", packageName, null)
                }
                startActivity(localIntent)
            } catch (e: Exception) {
                // If the chosen settings screen cannot be started, the same intent is reused for
                // the app details page.
                e.printStackTrace()
                // 其他
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", packageName, null)
                startActivity(localIntent)
            }
        }

        // The adapter is built and registered before the success observer assigns items to it.
        adapter = MultiTypeAdapter()
        // 注册消息设置适配器
        val noticeSettingAdapter = NoticeSettingAdapter()
        adapter!!.register(NoticeSettingItem::class.java, noticeSettingAdapter)
        // 消息设置列表
        val recyclerView = findViewById<RecyclerView>(R.id.uci_notice_setting_recyclerView)
        recyclerView.setLinearLayoutManager(RecyclerView.VERTICAL)
        recyclerView.adapter = adapter

        noticeSettingAdapter.setOnItemCheckedListener { noticeItem, checkState, position ->
            presenter.updatePushConfig(type = noticeItem.type, pushState = checkState).observe(this@UserNoticeActivity, Observer {
                val noticeSettingResult = it.getOrNull()
                // A successful result whose value is null is handled as a failure.
                if (it.isSuccess && noticeSettingResult != null) {
                    toastText("切换成功")

                } else {
                    // 失败则还原开关位置
                    noticeItem.checkedState = if ( checkState == 1 ) {
                        0
                    } else {
                        1
                    }
                    // Passing the item as the payload rebinds only the toggled row.
                    adapter?.notifyItemChanged(position, noticeItem)
                    toastText("切换失败")
                }
            })
        }


        presenter.successLiveData.observe(this, Observer { noticeSettingList ->
            // 解析并显示成功回调
            stateViewContent()
            // Each successful load replaces the whole list and then redraws every row.
            adapter!!.items = noticeSettingList.data
            adapter!!.notifyDataSetChanged()
        })

        // The error state shows the failure's code and message, and its retry calls
        // onStateViewRetryListener.
        presenter.failureLiveData.observe(this, Observer { failure ->
            stateViewError(failure.code, failure.message)
        })

        // The first load is started only after the adapter and both observers are set up.
        presenter.loadData()

    }

}
