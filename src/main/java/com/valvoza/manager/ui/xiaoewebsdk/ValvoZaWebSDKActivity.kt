/*
 * Hosts a web page inside a ValvoZaWeb view and ties it to native title, back, close and share
 * controls. initView reads the intent extras "url", "title", "function" and "toolbarColor", sets
 * the SDK request headers, builds and loads the web view, registers plugins, and then calls
 * initEvents. The JS bridge sends events to handleJsCallback: method 4 replaces the title, and
 * method 10 opens a link or poster share dialog chosen by functionType. Back handling lets the web
 * view consume a back press first and closes the activity only when it does not.
 */
package com.valvoza.manager.ui.xiaoewebsdk

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.app.sdk.xiaoeweb.ValvoZaWebSdk
import com.valvoza.base.log.Logger
import com.valvoza.base.mediator.cc.onActivityFinish
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import app.ext2.toastText
import app.ext2.click
import app.ext2.colorOf
import ui.dp2px
import com.valvoza.base.tools.ext.fitStatusBar
import app.json.getGson
import app.ext2.gone
import com.valvoza.base.tools.ext.immersiveStatusBar
import com.valvoza.base.tools.ext.saveImageToAlbum
import app.ext2.visible
import com.valvoza.base.tools.string.toJsonString
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.manager.R
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import org.jetbrains.anko.append

/**
 *  @property isStateViewDefaultLoading Boolean
 *  @property web ValvoZaWeb
 *  @property url String
 *  @property title String
 */

class ValvoZaWebSDKActivity : BaseActivity(), IconTypeCallback, SwipeBackable {

    /**
     * Assigned in initView. initEvents, onBackPressed, onActivityResult and onDestroy all read it,
     * so it must be built before any of them run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var web: ValvoZaWeb
    /**
     * Resolved once in initView: relative paths get the configured base URL prepended, and values
     * starting with "http" are kept as they are.
     */
    private var url = ""
    /**
     * Comes from the "title" extra, or is empty if that extra is missing. It is shown until the
     * page sends JS method 4.
     */
    private var title = ""

    // 页面功能类型，决定分享方式
    private var functionType = 100

    override fun isStateViewDefaultLoading(): Boolean = false

    /**
     * Runs last in initView because it registers the bridge listener on web, which must already
     * exist.
     */
    private fun initEvents() {
        findViewById<TextView>(R.id.tvTitle).text =
                SpannableStringBuilder().apply {
                    append(
                            title,
                            StyleSpan(Typeface.BOLD),
                            ForegroundColorSpan(colorOf(R.color.title_text))
                    )
                }
        findViewById<ImageView>(R.id.backIcon).click {

            // handlerBack returning false means the web view did not consume the back action, so
            // the whole activity closes.
            if (!web.handlerBack()) {
                finish()
            }
        }

        findViewById<ImageView>(R.id.closeIcon).click {
            finish()
        }
        // Every bridge call is passed through. Method numbers that handleJsCallback does not match
        // are ignored.
        web.setJsBridgeListener { methodName, data ->
            handleJsCallback(this, methodName, data)
        }
    }

    /**
     * 处理js 回调
     * @param methodName Int
     * @param data JsCallbackResponse
     */
    private fun handleJsCallback(
            activity: ValvoZaWebSDKActivity,
            methodName: Int,
            data: JsCallbackResponse
    ) {
        // Only 4 (page title) and 10 (share data) are handled. Any other method number is dropped
        // without a response.
        when (methodName) {
            //js call native 获取网页的标题
            4 -> {
                // If toJsonString yields null, the current title stays as it is.
                data.responseData.toJsonString()?.run {
                    activity.setSpannedTitle(this)
                }
            }
            10 -> {
                // Parsing runs inside runCatching: malformed JSON is logged and becomes null, so
                // no dialog opens.
                data.responseData.toJsonString()?.let {
                    runCatching {
                        getGson(true).fromJson<ShareInfo>(it, object : TypeToken<ShareInfo>() {}.type)
                    }.onFailure { e ->
                        Logger.error(e)
                    }.getOrNull()
                }?.let { shareBean ->
                    when (functionType) {
                        // With functionType 1 or 2 the link dialog opens, and with 4 or 5 the
                        // poster dialog opens. The default 100, or any other value, parses the
                        // data but shows nothing.
                        1, 2 -> {
                            this.showShareDialog(shareBean)
                        }
                        4, 5 -> {
                            this.showPosterShareDialog(shareBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same bold style and colour as initEvents, so a title set from JS looks like the one
     * from the intent.
     */
    private fun setSpannedTitle(it: String) {
        findViewById<TextView>(R.id.tvTitle).text =
                SpannableStringBuilder().apply {
                    append(
                            it,
                            StyleSpan(Typeface.BOLD),
                            ForegroundColorSpan(resources.getColor(R.color.title_text))
                    )
                }
    }

    /**
     * 保存图片
     */
    fun saveToAlbum(bitmap: Bitmap) {
        // Success is reported only when the callback gives both a path and a uri. If either is
        // null, the failure toast shows.
        bitmap.saveImageToAlbum(this) { path, uri ->
            if (path != null && uri != null) {
                Toast.makeText(
                        this,
                        "保存成功",
                        Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                        this,
                        "保存失败",
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 分享海报图片
     */
    private fun showPosterShareDialog(
            shareInfo: ShareInfo
    ) {
        // The poster dialog gets the image URL and three bitmap callbacks, in order: save, share
        // to WeChat chats, and share to Moments.
        XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(ValvoZaWebSDKPosterShareDialog(this,
                        shareInfo.imageUrl, {
                    // Without storage permission, an explanation dialog comes first. Saving then
                    // runs only from requestPermission's callback, and "拒绝" does nothing.
                    if (ContextCompat.checkSelfPermission(
                                    this@ValvoZaWebSDKActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                    ) {

                        XEDialog.showDialog(
                                title = "权限使用说明",
                                content = "保存图片到本机需要请求使用存储权限",
                                dismissOnTouchOutside = false,
                                dismissOnBackPressed = false,
                                confirmString = "允许",
                                cancelString = "拒绝",
                                onCancel = {}
                        ) {
                            requestPermission(
                                    "没有文件写入权限，无法下载文件",
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {
                                saveToAlbum(it)
                            }
                        }
                    } else {
                        saveToAlbum(it)
                    }
                }, {
                    share(it)
                }, {
                    shareMoment(it)
                }))
                .show()
    }

    /**
     * 微信好友
     */
    private fun share(bitmap: Bitmap) {
        ShareHelper.shareImage(this, XESharePlatform.WECHAT_CHATS, bitmap)
    }

    /**
     * 朋友圈
     */
    private fun shareMoment(bitmap: Bitmap) {
        ShareHelper.shareImage(this, XESharePlatform.WECHAT_MOMENTS, bitmap)
    }

    /**
     *分享链接 微信好友
     */
    private fun shareWechat(shareInfo: ShareInfo) {
        // Empty subtitle, link and imageUrl become null through takeIf. The title is passed as is,
        // even when empty.
        ShareHelper.shareWebPage(
                this,
                XESharePlatform.WECHAT_CHATS,
                shareInfo.title,
                shareInfo.subtitle.takeIf { it.isNotEmpty() },
                shareInfo.link.takeIf { it.isNotEmpty() },
                shareInfo.imageUrl.takeIf { it.isNotEmpty() })
    }

    /**
     * 链接分享
     */
    private fun showShareDialog(
            shareInfo: ShareInfo
    ) {
        // The link dialog shows the share title and has one action, which shares the page to
        // WeChat chats.
        XPopup.Builder(this)
                .asCustom(ValvoZaWebSDKShareDialog(shareInfo.title, {
                    shareWechat(shareInfo = shareInfo)
                }))
                .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_sdk
    }

    /**
     * The order matters: the SDK is initialised with the shop id and headers are set before the
     * web view is built and loads the URL, and initEvents runs only after web is assigned.
     */
    override fun initView() {
        immersiveStatusBar()
        fitStatusBar(findViewById<LinearLayout>(R.id.content_view))

        //实例化web对象
        ValvoZaWebSdk.initSdk(ShopInfoManager.getCurrentShopId())

        val urlExtra = intent.getStringExtra("url") ?: ""
        // For example, an extra "/page/a" becomes getBaseUrl() + "/page/a".
        url = if (!urlExtra.startsWith("http")) {
            AppConfig.current().getBaseUrl() + intent.getStringExtra("url")
        } else {
            urlExtra
        }

        title = intent.getStringExtra("title") ?: ""

        // The default 100 matches no share branch, so JS method 10 has no visible effect unless
        // the caller passes 1, 2, 4 or 5.
        functionType = intent.getIntExtra("function", 100)

        // The two header maps differ only in that non-merchant apps also send "login_version" =
        // "2".
        val header = if (AppConfig.current().isMerchantApp()) {
            mapOf(
                    "app_token" to BUserIdProvider.getInstance().getAppToken(),
                    "with_app_id" to AppEnvironment.getAppId(),
                    "app-type" to (if (AppConfig.current().isMerchantApp()) "example_merchant_app" else "merchant_assistant_app")
            )
        } else {
            mapOf(
                    "app_token" to BUserIdProvider.getInstance().getAppToken(),
                    "with_app_id" to AppEnvironment.getAppId(),
                    "app-type" to (if (AppConfig.current().isMerchantApp()) "example_merchant_app" else "merchant_assistant_app"),
                    "login_version" to "2"
            )
        }
        // Headers are handed to the SDK before loadUrl, so the first request can carry them.
        ValvoZaWebSdk.setRequestHeaders(header)
        web =
                ValvoZaWeb.with(this)
                        .setWebParent(findViewById<RelativeLayout>(R.id.webContainer), ViewGroup.LayoutParams(-1, -1))
                        .useDefaultUI()
                        .useDefaultTopIndicator(
                                colorOf(R.color.web_indicator),
                                dp2px(0.7f)
                        )
                        .buildWeb()
                        .setReferer(AppConfig.current().getBaseUrl())
                        .loadUrl(url)
        // Registers the common plugins and the icon plugin, with this activity receiving
        // showIconByType.
        WebPluginController().initPlugins(web, this)
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
        // ones missing the leading '#' form.
        intent.getStringExtra("toolbarColor")?.let {
            findViewById<LinearLayout>(R.id.content_view).setBackgroundColor(Color.parseColor(it))
        }
        initEvents()
    }

    /**
     * Every exit path (back icon, close icon, back press) goes through here, so onActivityFinish
     * runs before the activity finishes.
     */
    override fun finish() {
        onActivityFinish()
        super.finish()
    }


    /**
     * The web view sees the result before the base class does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        web.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called from the "nativeIconShowType" web plugin. Values outside 0 to 3 leave both icons as
     * they are.
     */
    override fun showIconByType(iconType: Int) {
        // 0:都不显示,1:只显示返回,2:只显示关闭,3:全部显示
        when (iconType) {
            0 -> {
                findViewById<ImageView>(R.id.backIcon).gone()
                findViewById<ImageView>(R.id.closeIcon).gone()
            }
            1 -> {
                findViewById<ImageView>(R.id.backIcon).visible()
                findViewById<ImageView>(R.id.closeIcon).gone()
            }
            2 -> {
                findViewById<ImageView>(R.id.backIcon).gone()
                findViewById<ImageView>(R.id.closeIcon).visible()
            }
            3 -> {
                findViewById<ImageView>(R.id.backIcon).visible()
                findViewById<ImageView>(R.id.closeIcon).visible()
            }
        }
    }

    /**
     * This checks canGoBack first, unlike the back icon, which relies on the return value of
     * handlerBack.
     */
    override fun onBackPressed() {
        if (!web.canGoBack()) {
            finish()
        } else {
            web.handlerBack()
        }
    }

    /**
     * The web view is destroyed after the base class's onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        toastText(com.valvoza.base.tools.ext.p.c.a(4085))
        web.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
