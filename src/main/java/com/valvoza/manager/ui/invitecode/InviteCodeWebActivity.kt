/*
 * Shows a web page inside a web controller, loading the store host joined with the path from the
 * intent's "url" extra, and lets the page talk back through a JS bridge. initData sets up the
 * status bar and SDK, builds and loads the web view, reports the page and click trackers, then
 * calls initEvent to wire the back button and the bridge. Bridge type 4 retitles the top bar and
 * type 10 turns share data into a dialog that shares to WeChat chats. Lifecycle, key and
 * activity-result events are forwarded to the web controller, which each of these handlers expects
 * initData to have assigned already.
 */
package com.valvoza.manager.ui.invitecode

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.ViewGroup
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.app.sdk.xiaoeweb.ValvoZaWebSdk
import com.valvoza.base.log.Logger
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import ui.dp
import app.ext2.colorOf
import app.ext2.onClick
import com.valvoza.manager.ui.coupon.CouponShareDialog
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import kotlinx.android.synthetic.main.activity_invite_code_web.*
import org.jetbrains.anko.append

class InviteCodeWebActivity : BaseActivity(), SwipeBackable {

    //  webview 控制器
    private lateinit var mValvozaWeb: ValvoZaWeb

    //  web 地址
    private var url = ""

    override fun getLayoutId(): Int = R.layout.activity_invite_code_web

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {
        setStatusBarTransparent()
        setStatusBarPadding(content_view)
        ValvoZaWebSdk.setup(ShopInfoManager.shopInfo)
        // Plain string concatenation: host H and extra "/p" give "H/p", and a missing extra puts
        // the text "null" after the host.
        url = AppConfig.getStoreConfig().host + intent.getStringExtra("url")

        // -1 is MATCH_PARENT for both sides, so the web view fills eweb_container, and the referer
        // is set to the bare host before loading starts.
        mValvozaWeb = ValvoZaWeb.with(this).setWebParent(eweb_container, ViewGroup.LayoutParams(-1, -1))
                .useDefaultUI()
                .useDefaultTopIndicator(colorOf(R.color.web_indicator_color), this.dp(0.7f))
                .buildWeb()
                .setReferer(AppConfig.getStoreConfig().host)
                .loadUrl(url)

        // Both trackers get this same url here and again whenever back navigation is handled
        // inside the page, since url is never reassigned after this line.
        PageTracker().report(this, url)
        ClickTracker().report(this, url)
        mValvozaWeb.applyCommonWebPlugins()
        // Runs only after mValvozaWeb is assigned, because the back button and the bridge listener
        // both use it.
        initEvent()
    }

    private fun initEvent() {
        setTopBarTitle("\u9080\u8bf7\u7801\u5217\u8868")
        onClick(qtb_title.addLeftBackImageButton()) {
            // handlerBack returning false means the page had nothing to go back to, so the
            // activity closes; otherwise the page navigated and the trackers fire again with the
            // original url.
            if(mValvozaWeb.handlerBack().not()){
                finish()
            }else{
                PageTracker().report(qtb_title.context, url)
                ClickTracker().report(qtb_title.context, url)
            }
        }
        // Every bridge message goes through handleJsCallback, and types other than 4 and 10 are
        // ignored.
        mValvozaWeb.setJsBridgeListener { type, jsCallbackResponse ->
            handleJsCallback(type, jsCallbackResponse)
        }
    }

    private fun handleJsCallback(type: Int, jsCallbackResponse: JsCallbackResponse) {
        when (type) {
            //  改变顶部标题
            4 -> {
                // A null result from extractTitle leaves the current title in place.
                val title = StringUtils.extractTitle(jsCallbackResponse.responseData)
                title?.let { setTopBarTitle(it) }
            }

            //  分享
            10 -> {
                Logger.log("shareContent: ${jsCallbackResponse.responseData}")
                // The raw payload is always logged first, and a null parse result shows no dialog.
                GsonUtils.fromJson(jsCallbackResponse.responseData, ShareInfo::class.java)?.let {
                    showShareDialog(it)
                }
            }
        }
    }

    //  标题加粗并着色
    private fun setTopBarTitle(title: String) {
        // setTitle returns the title's text view, whose plain text is then replaced by a spanned
        // copy of the same string.
        val titleView = qtb_title.setTitle(title)
        val titleText = SpannableStringBuilder()
        // Both spans cover the whole appended string, giving bold text in the top-bar colour.
        titleText.append(title, StyleSpan(Typeface.BOLD), ForegroundColorSpan(titleView.resources.getColor(R.color.topbar_title_color)))
        titleView.text = titleText
    }

    private fun showShareDialog(shareInfo: ShareInfo) {
        XPopup.Builder(this)
                .asCustom(
                        CouponShareDialog(shareInfo.title) {
                            // Runs when the dialog's action fires; an empty desc or imageUrl is
                            // passed as null, while title and link are passed as they are.
                            ShareHelper.share(this@InviteCodeWebActivity, XESharePlatform.WECHAT_CHATS, title = shareInfo.title,
                                    description = if (shareInfo.desc.isNotEmpty()) shareInfo.desc else null,
                                    url = shareInfo.link,
                                    imgUrl = if (shareInfo.imageUrl.isNotEmpty()) shareInfo.imageUrl else null)
                        }
                )
                .show()
    }

    override fun isFilterAvailable(): Boolean =
            SwipeBackable.Default.isFilterAvailable(this)

    override fun onDestroy() {
        super.onDestroy()
        // Web teardown runs after the base class's onDestroy.
        mValvozaWeb.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mValvozaWeb.onPause()
    }

    override fun onResume() {
        super.onResume()
        mValvozaWeb.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the web controller consumes the key, the event stops here and the trackers report
        // again, as with the title-bar back button; otherwise default activity handling applies.
        return if (mValvozaWeb.handlerKeyEvent(keyCode, event)) {
            PageTracker().report(this, url)
            ClickTracker().report(this, url)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that results for requests started from the page reach the web controller.
        mValvozaWeb.onActivityResult(requestCode, resultCode, data)
    }


}
