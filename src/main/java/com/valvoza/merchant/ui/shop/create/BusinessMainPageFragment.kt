/*
 * Hosts three child pages (shop main page, shop list and web page) in fl_content and picks one
 * based on the shop list fetched by BusinessPresenter. onLazyLoad fits the toolbar, adds the audio
 * view, builds the page list, sets click handlers and then loads data. An empty shop list shows
 * the web page. Otherwise it shows the main page if a shop is selected, or the shop list if not.
 * The toolbar background is opaque over the web page and transparent over shop pages, and child
 * pages change its alpha as they scroll. Event-bus events switch to the main page after a shop
 * update or reload the avatar.
 */
package com.valvoza.merchant.ui.shop.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.base.tools.ext.ComposeLambdas
import com.valvoza.base.tools.ext.fitStatusBar
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.postEvent
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.show
import com.valvoza.base.tools.view.setPressState
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.account.business.BusinessAccount
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.shop.ShopPageType
import com.valvoza.merchant.ui.message.MessageUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.ShopEvents
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.student.ui.audio.api.AudioApi
import kotlinx.android.synthetic.main.m_fragment_business_layout.*
import kotlinx.coroutines.launch

@Deprecated("")
class BusinessMainPageFragment : BaseLazyFragment() {

    val mPresenter: BusinessPresenter by lazy { createViewModel(BusinessPresenter::class.java) }

    private val mainLiveData: MainLiveData by lazy {
        ViewModelProvider(requireActivity())[MainLiveData::class.java]
    }

    /**
     * Replaced by a new transaction on every showFragment call.
     */
    private lateinit var fTransition: FragmentTransaction

    /**
     * Starts as a bare Fragment that is never added to the container; the first showFragment
     * replaces it with a real page.
     */
    var currentFragment = Fragment()

    /**
     * ShopPageType values are used as indices here, so the add order in initFragmentList must
     * match them: main page, shop list, web page.
     */
    val fragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.m_fragment_business_layout

    override fun onLazyLoad() {
        super.onLazyLoad()
        fitStatusBar(rl_tool_bar)
        AudioApi.addAudioView(requireActivity(), fl_content, playMenu = true)

        initFragmentList()
        initListener()
        getDatePage()
    }

    private fun getDatePage() {
        lifecycleScope.launch {
            // data and error are checked separately rather than with else, so each result is
            // handled on its own.
            val (data, error) = mPresenter.getShopList()
            if (data != null) {
                stateViewContent()

                if (data.isEmpty()) {
                    // 255 makes the toolbar background fully opaque over the web page, which has
                    // no scroll alpha listener.
                    rl_tool_bar.background.mutate().alpha = 255
                    showFragment(fragmentList[ShopPageType.WEB_PAGE])
                    iv_notify.hide()
                    AnalyticsTracker.trackEvent("")
                } else {
                    // 0 makes the toolbar fully transparent; the shop pages then raise it through
                    // setToolBarAlpha as they scroll.
                    rl_tool_bar.background.mutate().alpha = 0
                    if (ShopInfoManager.hasSelectedShop()) {
                        showFragment(fragmentList[ShopPageType.SHOP_MAIN_PAGE])
                        iv_notify.show()
                        AnalyticsTracker.trackEvent("")
                    } else {
                        showFragment(fragmentList[ShopPageType.SHOP_CHOOSE_PAGE])
                        iv_notify.hide()
                    }
                }
            }
            if (error != null) {
                // Shows the error state with its message, or an empty text when there is none;
                // retrying calls getDatePage again.
                stateViewError(error, error.localizedMessage.orEmpty())
            }
        }
    }

    private fun initFragmentList() {
        val shopListFragment = ShopListFragment()
        val shoppageFragment = ShopMainPageFragment()
        fragmentList.add(shoppageFragment)
        fragmentList.add(shopListFragment)
        fragmentList.add(WebFragment())
        // Both shop pages report an alpha value while scrolling, which is applied straight to the
        // toolbar background.
        shopListFragment.setOnScrollAlphaListener { setToolBarAlpha(it) }
        shoppageFragment.setToolbarAlphaListener { setToolBarAlpha(it) }
    }

    private fun initListener() {
        iv_notify.setPressState()
        iv_notify.setOnClick { MessageUIApi.jumpMessageActivity() }
        loadImage()
    }

    private fun loadImage() {
        // Loads the account avatar into the header, using the default portrait drawable for the b1
        // step.
        Glide.with(this)
            .load(BusinessAccount.getAvatar())
            .b1(R.drawable.m_img_default_head_portrait)
            .apply(RequestOptions.Q1())
            .into(iv_head)
        iv_head.setPressState()
        iv_head.setOnClick { ShopUIApi.jumpPersonalCenter() }
    }

    private fun showFragment(fragment: Fragment) {
        fTransition = childFragmentManager.beginTransaction()
        // Asking for the page already shown begins a transaction but never commits it, so nothing
        // changes.
        if (currentFragment != fragment) {
            fTransition.hide(currentFragment)
            currentFragment = fragment
            // A page is added to fl_content on its first showing; later showings only unhide it,
            // so each page keeps its state.
            if (!fragment.isAdded) {
                // commitAllowingStateLoss lets the switch happen even after the fragment state is
                // saved, at the cost of it not being restored.
                fTransition.add(R.id.fl_content, fragment).show(fragment)
                    .commitAllowingStateLoss()
            } else {
                fTransition.show(fragment).commitAllowingStateLoss()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        getDatePage()
    }

    override fun <T : Any?> onEvent(event: ComposeLambdas<T>?) {
        super.onEvent(event)
        val code = event?.code
        if (code == ShopEvents.updateShopData) {
            // Without a selected shop the update event is ignored, leaving the current page in
            // place.
            if (ShopInfoManager.hasSelectedShop()) {
                rl_tool_bar.background.mutate().alpha = 0
                val shopMainFragment = fragmentList[ShopPageType.SHOP_MAIN_PAGE]
                showFragment(shopMainFragment)
                iv_notify.show()
                // Another event, code 4082, is posted once the main page is visible.
                postEvent(this, ComposeLambdas.create(4082))
                AnalyticsTracker.trackEvent("")
            }
        } else if (code == 4083) {
            // Event 4083 only refreshes the avatar and its click handler, not the page.
            loadImage()
        }
    }

    fun setToolBarAlpha(alpha: Int) {
        // mutate() gives this background its own drawable state, so the alpha change does not
        // reach other views sharing the same drawable.
        rl_tool_bar.background.mutate().alpha = alpha
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

}
