/*
 * Shows a web page in an activity, with the title, url and two flags read from the launch
 * arguments. initView builds a ValvoZaWeb view inside the web container and loads the url. It then
 * wires the top bar and the JS bridge, whose callbacks refresh login through SdkLoginPresenter,
 * replace the title or open one of two share popups. The login token reaches the page through
 * sync. Lifecycle, key and activity-result events are forwarded to the web view, and each of those
 * overrides reads mValvozaWeb, which only initView assigns.
 */
package com.valvoza.manager.ui.merchant.college

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build.VERSION_CODES
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBar
import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.app.sdk.xiaoeweb.ValvoZaWebInit
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import app.ext2.argument
import app.ext2.applyStatusBarPadding
import com.valvoza.base.tools.view.clickWithTrigger
import app.ext2.colorRes
import app.ext2.scaledDp
import app.ext2.transparentStatusBar
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.manager.ui.merchant.MerchantResources
import com.valvoza.manager.ui.merchant.college.dialog.MerchantShareDialog
import com.valvoza.manager.ui.merchant.college.dialog.MerchantShareDialog2
import com.valvoza.manager.ui.merchant.college.entity.CollegeShareEntity
import com.valvoza.manager.ui.merchant.college.presenter.SdkLoginPresenter
import com.valvoza.merchant.core.sensor.SensorTrackable
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import org.jetbrains.anko.append

class MerchantCollegeActivity : BaseActivity(), SwipeBackable, SensorTrackable {

    /**
     * Assigned only in initView; any override below that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mValvozaWeb: ValvoZaWeb

    /**
     * Filled by readArguments; a null url makes initView load an empty string, and a null title
     * leaves the top bar untitled until the page sends action 4.
     */
    private var title: String? = null
    private var url: String? = null
    private var showShare: Boolean = false
    private var needUserStatus: Boolean = false

    /**
     * Lazy, so the presenter is first obtained by initLogin or by the first JS action 2, whichever
     * comes first.
     */
    private val presenter: SdkLoginPresenter by lazy { getPresenter(SdkLoginPresenter::class.java) }

    override fun getLayoutId(): Int = MerchantResources.Layouts.activity_merchant_college

    /**
     * Both tracking properties carry the same label for this screen.
     */
    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any>> {
        return arrayOf(
            "page_submodule" to "学习",
            "page_name" to "学习"
        )
    }

    override fun initView() {
        transparentStatusBar()

        // The padding keeps the content layout below the status bar, which transparentStatusBar
        // has made see-through.
        applyStatusBarPadding(findViewById<LinearLayout>(MerchantResources.Ids.merchant_content_view))

        readArguments()

        ValvoZaWebInit.init()

        // Must follow ValvoZaWebInit.init() and readArguments(), since the web view is built here
        // and loads the url read from the arguments.
        mValvozaWeb = ValvoZaWeb.with(this)
            .setWebParent(findViewById<RelativeLayout>(MerchantResources.Ids.web_container), ViewGroup.LayoutParams(-1, -1))
            .useDefaultUI()
            .useDefaultTopIndicator(colorRes(MerchantResources.Colors.web_indicator), scaledDp(0.7f))
            .buildWeb().loadUrl(url ?: "")

        // The common plugins are applied to the finished web instance, so this must come after
        // buildWeb.
        mValvozaWeb.applyCommonWebPlugins()

        // Runs after mValvozaWeb is built because it registers the JS bridge listener on it.
        initTopBar()

        // Without the needUserStatus argument no login is started here, and the result observers
        // are never registered.
        if (needUserStatus) {
            initLogin()
        }
    }

    private fun readArguments() {
        title = argument("title")
        url = argument("url")
        // A missing showShare or needUserStatus argument means false.
        showShare = argument("showShare") ?: false
        needUserStatus = argument("needUserStatus") ?: false
    }

    private fun initTopBar() {
        // Every JS bridge callback from the page is routed through handleJsCallback.
        mValvozaWeb.setJsBridgeListener(::handleJsCallback)

        val topBar = findViewById<QMUITopBar>(MerchantResources.Ids.top_bar)

        title?.let { setTopBarTitle(it) }

        // The back button first offers the back action to the web view, and it closes the activity
        // only when handlerBack returns false.
        topBar.addLeftBackImageButton().clickWithTrigger { if (!mValvozaWeb.handlerBack()) finish() }
        // Unlike the back button, close finishes the activity at once, whatever the web view's
        // state.
        topBar.addLeftImageButton(MerchantResources.Mipmaps.appbox_close_icon, 272).clickWithTrigger {
            finish()
        }
        // The share button exists only when the showShare argument was true; pressing it calls the
        // web view's share.
        if (showShare) {
            topBar.addRightImageButton(MerchantResources.Mipmaps.appbox_share_icon, 273).clickWithTrigger {
                mValvozaWeb.share()
            }
        }
    }

    /**
     * Dispatches on the bridge action id, and any id other than 1 to 4 is ignored. For example,
     * action 4 with data for which extractTitle returns null leaves the current title in place.
     */
    private fun handleJsCallback(actionId: Int, result: JsCallbackResponse) {
        when (actionId) {
            // This starts a new login, but its result is only observed if initLogin ran, so
            // without needUserStatus the token never reaches sync.
            2 -> presenter.loginSdk("YOUR_APP_ID", "YOUR_CLIENT_KEY")
            3 -> mValvozaWeb.syncNot()
            4 -> StringUtils.extractTitle(result.responseData)?.let(::setTopBarTitle)
            1 -> {
                // A null parse result shows nothing. A title containing "学堂" opens the
                // three-option dialog, any other non-blank title opens the single-option dialog,
                // and a blank title only shows a loading toast.
                GsonUtils.fromJson(result.responseData, CollegeShareEntity::class.java)?.let {
                    when {
                        it.title.contains("学堂") -> showShareDialog(it)
                        it.title.isNotBlank() -> showShareSecondDialog(it)
                        else -> Toast.makeText(this, "页面加载中..", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun initLogin() {
        // Both observers are bound to this activity's lifecycle and registered before the request
        // below is sent.
        presenter.loginResult.observe(this) {
            onLoginResult(it)
        }
        presenter.loginFailure.observe(this) { failure ->
            onLoginFailure(failure)
        }
        presenter.loginSdk("YOUR_APP_ID", "YOUR_CLIENT_KEY")
    }

    private fun onLoginResult(result: BaseViewModel.Success<XEToken>) {
        // Hands the token from a successful login to the web view so the page can use the
        // logged-in state.
        mValvozaWeb.sync(result.data)
    }

    private fun onLoginFailure(failure: BaseViewModel.Failure) {
        Toast.makeText(this, failure.content, Toast.LENGTH_SHORT).show()
    }

    private fun setTopBarTitle(title: String) {
        // setTitle returns the title view; its plain text is then replaced with the same string
        // styled bold and in the top-bar title color.
        val titleView = findViewById<QMUITopBar>(MerchantResources.Ids.top_bar).setTitle(title)
        titleView.text = SpannableStringBuilder().apply {
            append(
                title,
                StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(titleView.resources.getColor(MerchantResources.Colors.top_bar_title))
            )
        }
    }

    @RequiresApi(VERSION_CODES.HONEYCOMB)
    private fun showShareDialog(f: CollegeShareEntity) {
        // The items at index 0 and 1 share to chats and to moments; index 2 copies the link. An
        // empty title, description or image is passed as null rather than as an empty string.
        XPopup.Builder(this).asCustom(
            MerchantShareDialog(
                listOf(
                    MerchantShareDialog.ItemClick(0) {
                        //分享到微信朋友
                        ShareHelper.share(
                            activity = this,
                            platform = XESharePlatform.WECHAT_CHATS,
                            url = f.link,
                            title = f.title.takeIf { it.isNotEmpty() },
                            description = f.desc.takeIf { it.isNotEmpty() },
                            imgUrl = f.image.takeIf { it.isNotEmpty() }
                        )
                    },
                    MerchantShareDialog.ItemClick(1) {
                        //分享到朋友圈
                        ShareHelper.share(
                            activity = this,
                            platform = XESharePlatform.WECHAT_MOMENTS,
                            url = f.link,
                            title = f.title.takeIf { it.isNotEmpty() },
                            description = f.desc.takeIf { it.isNotEmpty() },
                            imgUrl = f.image.takeIf { it.isNotEmpty() }
                        )
                    },
                    MerchantShareDialog.ItemClick(2) {
                        //复制链接
                        val clipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies only the link, under a fixed clip label, and confirms with a
                        // toast.
                        val clip = ClipData.newPlainText("店铺链接", f.link)
                        clipboardManager.setPrimaryClip(clip)
                        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
                    },
                )
            )
        ).show()
    }

    /**
     * The single-option dialog gets the link to show plus one action that shares it to chats, with
     * the same empty-to-null handling as above.
     */
    private fun showShareSecondDialog(f: CollegeShareEntity) {
        XPopup.Builder(this).asCustom(
            MerchantShareDialog2(f.link) {
                ShareHelper.share(
                    activity = this,
                    platform = XESharePlatform.WECHAT_CHATS,
                    url = f.link,
                    title = f.title.takeIf { it.isNotEmpty() },
                    description = f.desc.takeIf { it.isNotEmpty() },
                    imgUrl = f.image.takeIf { it.isNotEmpty() }
                )
            }
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base class handles the result, it is passed on unchanged to the web view.
        mValvozaWeb.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is released after the base class's own teardown.
        mValvozaWeb.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The web view sees each key first; when it handles the key the event is consumed,
        // otherwise the default activity handling runs.
        return if (mValvozaWeb.handlerKeyEvent(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // The web view is paused and resumed together with the activity.
        mValvozaWeb.onPause()
    }

    override fun onResume() {
        super.onResume()
        mValvozaWeb.onResume()
    }

    override fun isStateViewDefaultLoading(): Boolean = false
}
