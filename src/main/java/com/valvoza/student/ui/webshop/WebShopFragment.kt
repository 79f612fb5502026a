/*
 * Hosts a shop web page inside a fragment and bridges it to native screens, sharing and token
 * handling. initData reads the arguments, sets up the toolbar, refresh and back handling, then
 * asks the presenter for a token; only a successful fetch reaches initSDK, which builds the web
 * component into the fl_content container and syncs the token. Link loads pass through a URL
 * intercept listener whose unmatched cases go to the presenter, and the presenter's intercept
 * LiveData either opens a native screen or reloads the link with a marker query parameter.
 * JavaScript bridge callbacks drive the share dialog, token refresh and the page title. The oldUrl
 * field, copied from loadUrl on every resume, decides whether back leaves the page and whether
 * user-center links are swallowed.
 */
package com.valvoza.student.ui.webshop

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.reflect.TypeToken
import app.json.createGson
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.share.CourseShareDialog
import com.valvoza.shop.webcore.core.MerchantApp
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse
import com.valvoza.shop.webcore.core.webclient.webviewclient.PageLoadStateListener
import com.valvoza.shop.webcore.core.webclient.webviewclient.UrlInterceptListener
import com.valvoza.student.ui.webshop.model.ShareInfo

import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.isNotNullOrBlank
import app.log.logErrorTagged
import app.player.KeyListener
import app.util.exception.friendlyMessage

import kotlinx.android.synthetic.main.webshop_fragment.*

import org.jetbrains.anko.support.v4.withArguments

/**
 * 商城的 fragment
 */
class WebShopFragment : BaseLazyFragment(), KeyListener {

    companion object {
        const val TAG = "WebShopFragment"
        const val APP_NAME = "ValvoZaHelperApp"

        /**
         * The argument keys written here must match the ones initData reads back; leaving isFrag
         * false makes initData fit the top bar under the status bar, while true skips that.
         */
        fun newInstance(
            showBar: Boolean, appId: String?, loadUrl: String?, isFrag: Boolean? = false
        ): WebShopFragment {
            return WebShopFragment().withArguments(
                "show_bar" to showBar, "param_app_id" to appId, "param_load_url" to loadUrl, "isFrag" to isFrag
            )
        }
    }

    /**
     * Container found in initView; initSDK dereferences it with !!, so it must be set before the
     * first token arrives.
     */
    var view: FrameLayout? = null
    /**
     * Stays null until the first successful token fetch, so every ?. call on it before then does
     * nothing.
     */
    var valvoZaWeb: ValvoZaWeb? = null
    private lateinit var appId: String
    private lateinit var loadUrl: String
    /**
     * Only set from loadUrl in onResume, so the usercenter checks below test the page first
     * loaded, not the current web page.
     */
    var oldUrl: String? = null

    private val presenter by lazy { ViewModelProviders.of(this).get(WebShopPresenter::class.java) }

    private fun initListener() {
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The spinner is closed at once rather than when the page finishes; loading and
                // content states come from the PageLoadStateListener instead.
                valvoZaWeb?.reload()
                srl.finishRefresh()
            }
        })

        iv_share.onClick {
            valvoZaWeb?.share()
        }
        // 个人中心页直接退出页面；否则网页能后退就后退，不能则退出页面
        iv_back.onClick {
            // When the web component was never built, the run block below is skipped and this back
            // press is the only action.
            if (valvoZaWeb == null) activity?.onBackPressed()
            valvoZaWeb?.run {
                if (oldUrl?.contains("usercenter") == true) {
                    activity?.onBackPressed()
                } else if (canGoBack()) {
                    handlerBack()
                } else {
                    activity?.onBackPressed()
                }
            }
        }
    }

    //定义观察者来观察 ViewModel 中的数据变化。
    private fun initObserver() {
        presenter.interceptLiveData().observe(this, Observer {
            it.data.isNative.toString().logErrorTagged(TAG)

            if (it.data.isNative == true) {
                presenter.openNative(appId, it.data.resourceType, it.data.resourceId, it.data.extra ?: "")
            } else {
                val uri = Uri.parse(it.data.url)
                MerchantApp.loadUrl(
                    uri.buildUpon().appendQueryParameter("xiaoeapp_intercepted_link", "1").build().toString(),
                    valvoZaWeb
                )
            }
        })
        // Presenter failures are only logged here; nothing is shown to the user.
        presenter.failureLiveData().observe(this, Observer {
            it.message?.logErrorTagged(TAG)
        })
    }

    /**
     * load xiao e web
     */
    private fun initSDK(appId: String, loadUrl: String, token: Pair<String, String>) {
        // Building happens once; later calls skip straight to the token sync at the end.
        if (valvoZaWeb == null) {
            activity?.let {
                MerchantApp.setSdkShopConfig(it.applicationContext, appId, "", APP_NAME, MerchantApp.SDKEnvir.Prod)
                // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills
                // fl_content.
                valvoZaWeb = ValvoZaWeb.with(activity).setWebParent(view!!, android.view.ViewGroup.LayoutParams(-1, -1))
                    .useDefaultUI().colseTopIndicator().buildWeb().loadUrl(loadUrl)
                valvoZaWeb?.setJsBridgeListener { type, response ->
                    onJsInteract(type, response)
                }
                valvoZaWeb?.setUrlInterceptListener(object : UrlInterceptListener {
                    override fun shouldOverrideUrlLoading(url: String): Boolean {
                        if (oldUrl.isNotNullOrBlank() && oldUrl!!.contains("usercenter")) {
                            if (url.contains("usercenter")) {
                                return true
                            }
                        }
                        if (url.startsWith("//")) {
                            return false
                        }
                        if (url.contains("outLoginHint") || url.contains("homepage/20") || url.contains("homepage/30")) {
                            return false
                        }
                        if (url.contains("goods/detail_404")) {
                            return false
                        }
                        if (url.contains("goods/goods_detail/")) {
                            return false
                        }
                        if (url.contains("/inviteCard/")) {
                            return false
                        }
                        if (url.contains("/evaluation_wechat/examination/entranceList/")) {
                            return false
                        }
                        if (url.contains("/evaluation_wechat/courseExerciseList/")) {
                            return false
                        }
                        if (url.contains("/evaluation_wechat/customize_form/")) {
                            return false
                        }
                        // 其余链接交由 presenter 判断是否拦截
                        return presenter.interceptUrl(url, appId)
                    }
                })
                valvoZaWeb?.setPageLoadStateListener(object : PageLoadStateListener {
                    override fun onPageStarted(url: String?) {
                        stateViewLoading()
                    }

                    override fun onPageFinished(url: String?) {
                        stateViewContent()
                    }
                })
            }
        }
        //同步token
        valvoZaWeb?.sync(XEToken(token.first, token.second))
    }

    /**
     * handle with javascript callback
     */
    private fun onJsInteract(type: Int, response: JsCallbackResponse?) {
        // Type 1 opens sharing, 2 refreshes the token, and 4 sets the toolbar title from the
        // response text.
        when (type) {
            1 -> {
                // responseData is parsed as ShareInfo JSON; a missing image ends here, and other
                // null fields become "" in the dialog.
                val info = response?.responseData?.let {
                    createGson(true).fromJson<ShareInfo>(it, object : TypeToken<ShareInfo>() {}.type)
                }
                if (info?.shareImage.isNullOrEmpty()) {
                    return
                }
                XPopup.Builder(context).asCustom(
                    CourseShareDialog(
                        activity!!, info?.shareTitle ?: "", info?.shareContent ?: "", info?.shareImage ?: "",
                        info?.shareLink ?: "", needSharePoster = false
                    )
                ).show()
            }
            2 -> {
                // A failed refresh is ignored; only a success is synced into the web component.
                presenter.fetchToken(appId, false) {
                    //同步token
                    it.onSuccess {
                        valvoZaWeb?.sync(XEToken(it.first, it.second))
                    }
                }
            }
            4 -> {
                // tv_title is reached through ?., so a missing view skips the update.
                tv_title?.text = response?.responseData
            }
            7 -> {
                response?.responseData.toString().toIntOrNull()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        valvoZaWeb?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets oldUrl to the starting URL.
        oldUrl = loadUrl
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        valvoZaWeb?.reload()
    }

    override fun onKey(code: Int, event: KeyEvent?): Boolean {
        // Returns false while the web component is unbuilt, leaving the key to other handlers.
        return valvoZaWeb?.handlerKeyEvent(code, event) ?: false
    }

    override fun getLayoutId() = R.layout.webshop_fragment

    override fun initData() {
        // Any exception thrown during setup is caught and dropped by runCatching, leaving the rest
        // of setup undone.
        kotlin.runCatching {
            activity?.run { StatusBarUtils.immersive(this) }
            arguments?.run {
                // The default "" applies when the key is absent or holds null, so an appId passed
                // as null becomes "".
                appId = getString("param_app_id", "")
                if (!this.getBoolean("isFrag", false)) {
                    activity?.run {
                        StatusBarUtils.fitStatusBar(this, ll_top)
                    }
                }
                loadUrl = getString("param_load_url", "")
                rl_toolbar.setVisible(
                    this@run.getBoolean(
                        "show_bar", true
                    )
                )
                // The share icon's visibility is decided once, from the initial URL.
                iv_share.setVisible(presenter.canShare(loadUrl))
                srl.setEnableLoadMore(false)

                initListener()

                // initSDK runs only on a successful fetch; a failure shows the error state with
                // both the raw and friendly messages.
                presenter.fetchToken(appId) {
                    it.onSuccess {
                        initSDK(appId, loadUrl, it)
                    }
                    it.onFailure {
                        stateViewError(it.localizedMessage, it.friendlyMessage())
                    }
                }

                // Registered after the fetch has started; LiveData still delivers its latest value
                // once this fragment is active.
                initObserver()
            }
        }
    }

    override fun initView(root: View) {
        super.initView(root)
        view = root.findViewById(R.id.fl_content)
    }
}
