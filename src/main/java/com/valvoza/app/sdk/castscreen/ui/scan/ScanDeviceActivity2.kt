/*
 * Lists cast-target devices found by ScanDeviceViewModel and closes with a result code once the
 * user picks a device or backs out. onInit builds the views first, then ties the view model to
 * this activity's lifecycle. Observers added in initViews pass device and scanning updates through
 * onDeviceListChanged and onScanningChanged into the view-update methods. The devices list is
 * shared with the adapter, so updates refill it in place and notify the adapter. Pull-to-refresh
 * restarts the scan, and tapping a row hands the choice to the view model before finishing.
 */
package com.valvoza.app.sdk.castscreen.ui.scan

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.app.sdk.castscreen.CastScreenSdk
import com.valvoza.app.sdk.castscreen.R
import com.valvoza.app.sdk.castscreen.XECastScreen
import com.valvoza.app.sdk.core.service.consumer.castscreen.CastScreenApi
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeColors
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.valvoza.base.tools.coroutine.withIo
import app.ext2.gone
import app.ext2.initStatusBar
import app.ext2.onClick
import app.ext2.paddingStatusBar
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.visible
import com.valvoza.base.tools.network.NetUtil
import com.valvoza.base.tools.string.StringUtils
import app.ext2.showIf
import com.valvoza.base.tools.view.styled
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import app.webshop.api.WebShopApi

import kotlinx.coroutines.Dispatchers

import me.drakeet.multitype.MultiTypeAdapter

class ScanDeviceActivity2 : BaseActivity(), SwipeBackable {

    /**
     * Backing list given to the MultiTypeAdapter in initViews; it is cleared and refilled rather
     * than replaced so the adapter keeps reading this same instance.
     */
    private val devices = mutableListOf<DeviceItem>()
    private val viewModel by viewModels<ScanDeviceViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_device
    }

    override fun onInit() {
        // Views, the adapter and the LiveData observers are set up before the view model is tied
        // to this activity's lifecycle.
        super.onInit()
        initViews()
        viewModel.observeLifecycle(this)
    }

    override fun onBackPressed() {
        // Normal back handling runs only when the view model allows it; otherwise the screen
        // finishes with the not-selected result code.
        if (viewModel.canGoBack()) {
            super.onBackPressed()
        } else {
            finishWithResult(false)
        }
    }

    private fun finishWithResult(isSuccess: Boolean) {
        // 17 tells the caller that a device was chosen
        setResult(if (isSuccess) 17 else Activity.RESULT_OK)
        finish()
    }

    private fun onSelectDevice(item: DeviceItem) {
        // The view model learns the selection first, then the screen closes with the chosen-device
        // code.
        viewModel.selectDevice(item)
        finishWithResult(true)
    }

    private fun updateConnectedWifi() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The SSID lookup runs on the IO side; the code below resumes on the main dispatcher
            // to touch views.
            val wifi = withIo {
                return@withIo NetUtil.getWifiSsid()
            }
            // hide the hint when no real network name is known
            val name = StringUtils.unquote(wifi)?.takeIf { !it.contains("unknown ssid") }
            // A null SSID or one containing "unknown ssid" hides the label; a name such as "Home"
            // is substituted into connected_wifi_format.
            if (name == null) {
                findViewById<TextView>(R.id.content_wifi).gone()
            } else {
                findViewById<TextView>(R.id.content_wifi).visible()
                findViewById<TextView>(R.id.content_wifi).text = ThemeColors.getString(R.string.connected_wifi_format).format(name)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDeviceList(items: List<DeviceItem>) {
        // Any exception from view lookup or the adapter notify is logged and swallowed, so a
        // device-list update cannot crash the screen.
        try {
            // An empty list shows the scanning text and hides the list container; a non-empty list
            // does the reverse.
            findViewById<TextView>(R.id.scanning_text).showIf(items.isEmpty())
            findViewById<QMUIFrameLayout>(R.id.device_list_layout).showIf(items.isNotEmpty())
            devices.clear()
            devices.addAll(items)
            // The adapter reads the refilled devices list, so a full notify redraws every row; if
            // no adapter is set, nothing is notified.
            findViewById<RecyclerView>(R.id.device_list).adapter?.notifyDataSetChanged()
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    private fun updateScanningState(isScanning: Boolean) {
        if (isScanning) {
            findViewById<ContentLoadingProgressBar>(R.id.scanning_progress).show()
            findViewById<TextView>(R.id.scanning_text).text = ThemeColors.getString(R.string.scanning)
            // Once scanning starts, the pull-to-refresh spinner is closed and the progress bar
            // shows activity instead.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            findViewById<ContentLoadingProgressBar>(R.id.scanning_progress).hide()
            findViewById<TextView>(R.id.scanning_text).text = ThemeColors.getString(R.string.scan_stopped)
        }
    }

    private fun updateSupportText() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Support text is fetched on the IO side and assigned back on the main dispatcher.
            findViewById<TextView>(R.id.support_text).text = withIo {
                return@withIo CastScreenApi().getScreenTechSupportStr()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        initStatusBar(this)
        paddingStatusBar(findViewById<LinearLayout>(R.id.top_layout))

        findViewById<TitleBar>(R.id.title_bar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                onBackPressed()
            }
        })

        // Tints the indeterminate spinner by multiplying it with progress_tint.
        findViewById<ContentLoadingProgressBar>(R.id.scanning_progress).indeterminateDrawable
            .setColorFilter(
                ContextCompat.getColor(this, R.color.progress_tint),
                PorterDuff.Mode.MULTIPLY,
            )

        findViewById<TextView>(R.id.scan_tip1).text = styled(ThemeColors.getString(R.string.scan_tip1))
        findViewById<TextView>(R.id.scan_tip2).text = styled(ThemeColors.getString(R.string.scan_tip2))
        findViewById<TextView>(R.id.scan_tip3).text = styled(ThemeColors.getString(R.string.scan_tip3))

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { onRefresh(it) }

        findViewById<RecyclerView>(R.id.device_list).run {
            linearLayout()
            // Each DeviceItem row is bound by StatefulDeviceBinder, whose callback routes a tap to
            // onSelectDevice.
            adapter = MultiTypeAdapter(devices).apply {
                register(DeviceItem::class.java, StatefulDeviceBinder { onSelectDevice(it) })
            }
        }
        findViewById<TextView>(R.id.guide_text).onClick {
            WebShopApi.jumpToWebShop(
                false,
                "",
                "https://admin-mobile.castguide.example/v1/adminMobile/projectionGuide?deviceType=android",
            )
        }

        findViewById<ImageView>(R.id.switch_sdk).onClick {
            viewModel.switchSdk()
        }

        // Both of these launch in lifecycleScope and update their views once their values arrive.
        updateSupportText()
        updateConnectedWifi()

        viewModel.getDevices().observe(this) { onDeviceListChanged(it) }
        viewModel.getScanning().observe(this) { onScanningChanged(it) }

        // Only in debug mode, the active SDK is observed and shown in debug_info_text.
        XECastScreen.run {
            if (isDebugMode) {
                sdkLiveData.observe(this@ScanDeviceActivity2) {
                    onDebugInfoChanged(it)
                }
            }
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        // The refresh layout is not touched here; its spinner is closed by updateScanningState
        // once the view model reports scanning as true.
        viewModel.startScan()
    }

    private fun onDeviceListChanged(items: List<DeviceItem>) {
        updateDeviceList(items)
    }

    private fun onScanningChanged(state: Boolean) {
        updateScanningState(state)
    }

    private fun onDebugInfoChanged(it: CastScreenSdk) {
        // The label shows the name returned by the current SDK's getSdkName.
        findViewById<TextView>(R.id.debug_info_text).text = "（调试信息：${it.getSdkName()}）"
    }

}
