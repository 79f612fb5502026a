/*
 * Hosts a web page for the coupon list. initView builds the page URL from the configured base URL
 * plus the "url" intent extra, attaches a ValvoZaWeb view to the layout container and loads it,
 * then hands off to initEvent to wire the top bar and JS bridge. Bridge messages are routed by
 * numeric method id to either retitle the top bar or open a share dialog. Back presses from the
 * top bar button or from key events go to the web view first, and CosTokenResponse and PageTracker
 * rerun with the stored url only when it consumes them. Lifecycle and activity result callbacks
 * are forwarded to mValvozaWeb, so it must be built in initView before they fire.
 */
package com.valvoza.manager.ui.coupon

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBar
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.app.sdk.xiaoeweb.ValvoZaWebSdk
import com.valvoza.base.log.Logger
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import ui.dpToPx
import app.ext2.colorOf
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import app.ext2.setOnSafeClick
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import org.jetbrains.anko.append

class CouponWebActivity : BaseActivity(), SwipeBackable {

    /**
     * Assigned only in initView; every override below touches it, so reaching them before initView
     * runs would throw for an uninitialized lateinit.
     */
    private lateinit var mValvozaWeb: ValvoZaWeb
    /**
     * Kept after loading so the back handlers can rerun CosTokenResponse and PageTracker with the
     * same initial URL, not the page currently shown.
     */
    private var url: String = ""

    override fun getLayoutId() = R.layout.activity_coupon_web

    override fun initView() {
        // 1. 设置透明沉浸式状态栏
        setStatusBarTransparent(this)

        // 2. 为内容容器注入状态栏高度的 padding
        val topContainer = findViewById<LinearLayout>(R.id.coupon_market_content_view)
        // Runs after the status bar is made transparent, so the container's top padding matches
        // the status bar height.
        setStatusBarPadding(this, topContainer)

        // 3. 设置 Web SDK 的店铺信息
        ValvoZaWebSdk.initSdk(ShopInfoManager.getCurrentShopId())

        // 4. 拼接 URL
        url = "${AppConfig.current().getBaseUrl()}${intent.getStringExtra("url")}"

        // 5. 加载 WebView
        mValvozaWeb = ValvoZaWeb.with(this)
            .setWebParent(findViewById<RelativeLayout>(R.id.coupon_market_web_container), ViewGroup.LayoutParams(-1, -1))
            .useDefaultUI()
            .useDefaultTopIndicator(colorOf(R.color.web_progress_color), dpToPx(0.7f))
            .buildWeb()
            .setReferer(AppConfig.current().getBaseUrl())
            .loadUrl(url)

        // 6. 基础配置
        CosTokenResponse().update(this, url)
        PageTracker().track(this, url)

        mValvozaWeb.applyCommonWebPlugins()

        // Must follow buildWeb, since initEvent registers the bridge listener on mValvozaWeb.
        initEvent()
    }

    /**
     * 事件监听：处理顶部栏逻辑和 JS 回调
     */
    private fun initEvent() {
        val topBar: QMUITopBar = findViewById(R.id.top_bar)
        val titleView = topBar.setTitle("优惠券列表")
        // setTitle returns the title TextView, and its plain text is then replaced with a bold,
        // colored copy of the same string.
        val builder = SpannableStringBuilder()
        builder.append(
            "优惠券列表",
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(titleView.resources.getColor(R.color.title_text_color))
        )
        titleView.text = builder

        // When handlerBack returns false the activity finishes; when it returns true the activity
        // stays open and the tracking calls repeat.
        topBar.addLeftBackImageButton().setOnSafeClick {
            if (!mValvozaWeb.handlerBack()) {
                finish()
            } else {
                CosTokenResponse().update(topBar.context, url)
                PageTracker().track(topBar.context, url)
            }
        }

        mValvozaWeb.setJsBridgeListener { methodId, responseData ->
            handleJsCallback(methodId, responseData)
        }
    }

    private fun handleJsCallback(methodId: Int, responseData: JsCallbackResponse) {
        // Only ids 4 and 10 are handled; any other id is ignored.
        when (methodId) {
            // 更新标题
            4 -> {
                setTopBarTitle(StringUtils.extractText(responseData.getResponseData()))
            }
            // 分享内容
            10 -> {
                Logger.log("shareContent: ${responseData.getResponseData()}")
                // If parsing yields null, no dialog is shown.
                val shareInfo = GsonUtils.fromJson(responseData.getResponseData(), ShareInfo::class.java)
                if (shareInfo != null) {
                    showShareDialog(shareInfo)
                }
            }
        }
    }

    private fun setTopBarTitle(title: String?) {
        val topBar: QMUITopBar = findViewById(R.id.top_bar)
        // A null title leaves the current title untouched.
        title?.let {
            val titleView = topBar.setTitle(it)
            val builder = SpannableStringBuilder()
            builder.append(
                it,
                StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(titleView.resources.getColor(R.color.title_text_color))
            )
            titleView.text = builder
        }
    }

    private fun showShareDialog(shareInfo: ShareInfo) {
        XPopup.Builder(this)
            .asCustom(CouponShareDialog(shareInfo.link) {
                ShareHelper.share(
                    this,
                    XESharePlatform.WECHAT_CHATS,
                    title = shareInfo.title,
                    description = shareInfo.description.takeIf { it.isNotEmpty() },
                    url = shareInfo.link,
                    imgUrl = shareInfo.thumbUrl.takeIf { it.isNotEmpty() }
                )
            })
            .show()
    }

    override fun isStateViewDefaultLoading() = false

    /**
     * Names SwipeBackable explicitly to choose its implementation of isFilterAvailable over the
     * one inherited from the superclass.
     */
    override fun isFilterAvailable() = super<SwipeBackable>.isFilterAvailable()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mValvozaWeb.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() { super.onResume(); mValvozaWeb.onResume() }

    override fun onPause() { super.onPause(); mValvozaWeb.onPause() }

    override fun onDestroy() { super.onDestroy(); mValvozaWeb.onDestroy() }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key; otherwise default activity handling applies.
        return if (mValvozaWeb.handlerKeyEvent(keyCode, event)) {
            CosTokenResponse().update(this, url)
            PageTracker().track(this, url)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
