/*
 * Shows one shop's header above two course tabs in a ViewPager, and lets the user open the shop's
 * web page. initData reads the shop app id and the initial-tab flag from the intent, then
 * initShopView builds the tabs and click handlers and asks the presenter for shop info. The
 * presenter's success result feeds setData, which fills the header, sizes the collapsing area and
 * installs the app-bar listener. appId is shared by the presenter calls and the web-shop jumps,
 * and shopMainInfo stays null until the first successful load. Event-bus events can also open the
 * web shop or reload the shop info.
 */
package com.valvoza.student.ui.shopmain

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import app.ext2.Event
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.ext.bind
import ui.dp2px
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setHeight
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import ui.getStatusBarHeight
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ui.smartrefresh.GotoWechatShopDlg
import app.audio.ui.api.AudioLauncher
import app.route.smain.SmainRouter
import app.free.shop.detail.ShopMainInfo
import com.valvoza.student.ui.shopmain.presenter.ShopMainPresenter
import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener
import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener.State
import app.webshop.api.WebShopApi
import androidx.palette.graphics.Palette
import kotlinx.android.synthetic.main.shopmain_activity_shop_main.*

class ShopMainActivity : BaseActivity() {

    // Receives presenter failures and does nothing with them, so a failed load leaves the header
    // empty.
    private object FailureObserver : Observer<BaseViewModel.Failure> {
        override fun onChanged(failure: BaseViewModel.Failure) {
        }
    }

    //是否显示免费课程tab
    private var isShowFreeTab = false
    // Stays null until setData runs, and both the goto-shop click and the collapsed title read it.
    private var shopMainInfo: ShopMainInfo? = null
    // Holds the listener that is currently attached so that a later setData can detach it first.
    private var offsetListener: AppBarStateChangeListener? = null
    //商家app_id
    private var appId: String = ""
    private val presenter by lazy { getPresenter(ShopMainPresenter::class.java) }

    companion object {
        const val TAG = "ShopMainActivity"
        const val TAB_TEXT_SIZE_UNSELECTED_SP = 14f
        const val TAB_TEXT_SIZE_SELECTED_SP = 16f
    }

    // Returning true subscribes the activity to the event bus, which is what delivers events to
    // onEvent.
    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.shopmain_activity_shop_main

    // Sets up the transparent status bar before initShopView, so the padded toolbars sit below the
    // system bar.
    override fun initData() {
        //沉浸式
        setStatusBarTransparent(this)

        //将统计栏高度padding到view上，实现沉浸式
        setStatusBarPadding(this, tl_shopmain_title)
        setStatusBarPadding(this, ll_shopmain_toolbar)

        // The non-null assertion throws if the launcher left out "app_id", so every caller must
        // supply it.
        appId = intent.getStringExtra("app_id")!!
        isShowFreeTab = intent.getBooleanExtra("is_show_free", false)
        initShopView()
    }

    // Named apart from BaseActivity.initView, which runs before initData has read the app id.
    private fun initShopView() {
        // mapOf keeps insertion order, so keys and values line up: index 0 is my lessons and index
        // 1 is free courses, the order the ViewPager and tab titles both rely on.
        val tabMap = mapOf<String, Fragment>(
            Pair("我的课程", SmainRouter.obtainMyLessonFragment(appId)!!),
            Pair("免费好课", FreeCourseFragment.newInstance(appId))
        )
        // Attaches the mini audio player to the root layout.
        AudioLauncher.attachMiniPlayer(this, rl_shopmain_root)
        // 初始化适配器
        vp_shopmain_course.bind(supportFragmentManager, *tabMap.values.toTypedArray())
        // 绑定TabLayout和ViewPager
        stl_shopmain_tab_layout.setViewPager(vp_shopmain_course, tabMap.keys.toTypedArray())
        vp_shopmain_course.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Enlarges only the selected title; with two tabs and position 1, tab 0 gets 14sp and
            // tab 1 gets 16sp.
            override fun onPageSelected(position: Int) {
                // tab放大效果
                for (i in 0 until stl_shopmain_tab_layout.tabCount) {
                    val tab = stl_shopmain_tab_layout.getTitleView(i)
                    tab.setTextSize(if (i == position) TAB_TEXT_SIZE_SELECTED_SP else TAB_TEXT_SIZE_UNSELECTED_SP)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // 设置当前选中的表
        vp_shopmain_course.setCurrentItem(if (isShowFreeTab) 1 else 0)

        iv_nav_back.onClick { finish() }

        // The dialog's callback builds the shop's web address from the current environment: "dev"
        // and "alpha" map to the inside and test hosts, and anything else maps to the production
        // host.
        shopmain_top_goto_layout.onClick {
            GotoWechatShopDlg.show {
                var h5Domain = when (AppEnvironment.env) {
                    "dev" -> "https://${appId}.h5.inside.shop.example"
                    "alpha" -> "https://${appId}.h5.test.shop.example"
                    else -> "https://${appId}.h5.shop.example"
                }
                // The jump happens only after shop info has loaded, although only appId and the
                // domain are passed on.
                shopMainInfo?.let {
                    WebShopApi.jumpToWebShop(
                        true,
                        appId,
                        h5Domain
                    )
                }
            }
        }
        // The load is requested before the observers are attached; LiveData still hands the latest
        // value to an observer added later.
        presenter.loadShopInfo(appId)
        presenter.successResult.observe(this, Observer {
            setData(it.data)
        })
        presenter.failureResult.observe(this, FailureObserver)
    }

    // Can run more than once, because event 275 reloads the data, so every step here has to be
    // safe to repeat.
    private fun setData(shopMainInfo: ShopMainInfo) {
        this.shopMainInfo = shopMainInfo
        iv_shop_logo.loadImage(
            shopMainInfo.shopLogoUrl,
            R.mipmap.shopmain_shop_logo,
            isHavePh = true
        )
        tv_shop_name.text = shopMainInfo.shopName
        // A blank description hides its text view and uses fixed heights; otherwise the heights
        // grow to fit the text.
        if (shopMainInfo.shopDesc.isBlank()) {
            tv_shop_desc.gone()
            iv_shop_logo_bg.setHeight(this.dp2px(145.0f) + getStatusBarHeight())
            coll_shopmain_head.setHeight(this.dp2px(92.0f) + getStatusBarHeight())
        } else {
            tv_shop_desc.visible()
            tv_shop_desc.text = shopMainInfo.shopDesc
            iv_shop_logo_bg.setHeight(this.dp2px(193.0f) + getStatusBarHeight())
            // Deferred until after layout so that measuredHeight reflects the new description text
            // rather than a stale or zero size.
            tv_shop_desc.post {
                coll_shopmain_head.setHeight(
                    this.dp2px(100.0f) +
                            tv_shop_desc.measuredHeight + getStatusBarHeight()
                )
            }
        }

        // Detaching the old listener keeps repeated loads from stacking duplicate listeners on the
        // app bar.
        offsetListener?.let { abl_shopmain_head.removeOnOffsetChangedListener(it) }
        val listener = object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Float) {
                //折叠状态改变时回调
                abl_shopmain_head.post {
                    when (state) {
                        State.MIDDLE -> {
                            // Scrolls the info block in step with the offset the listener reports;
                            // for example, an offset of 0.5, 72dp at 144px and a description 60px
                            // tall give a scroll of 0.5 × 204 = 102px.
                            cl_shop_info.scrollTo(
                                0,
                                (offset * (this@ShopMainActivity.dp2px(
                                    72.0f
                                ) + tv_shop_desc.measuredHeight)).toInt()
                            )

                        }
                        // In the MAX state the header is fully shown, so the toolbar title is
                        // hidden and the goto-shop text is shown.
                        State.MAX -> {
                            tv_shopmain_title.visibility = View.GONE
                            shopmain_goto_wechat_tv.visible()
                        }
                        // In the MIN state the toolbar shows the shop name and hides the goto-shop
                        // text.
                        State.MIN -> {
                            tv_shopmain_title.visibility = View.VISIBLE
                            tv_shopmain_title.text = this@ShopMainActivity.shopMainInfo?.shopName
                            shopmain_goto_wechat_tv.gone()
                        }
                    }
                }

            }
        }
        offsetListener = listener
        abl_shopmain_head.addOnOffsetChangedListener(listener)
        // Uses the cover image when one exists; otherwise the background gets a flat colour taken
        // from the logo.
        if (shopMainInfo.shopCover.isNotBlank()){
            iv_shop_logo_bg.loadImage(
                shopMainInfo.shopCover,
                R.mipmap.shopmain_default_bg
            )
        }else {
            Glide.with(this).asBitmap()
                .load(shopMainInfo.shopLogoUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Palette picks the logo's dominant colour, and Color.GRAY is used when it
                        // finds none.
                        val palette = Palette.from(resource).generate()
                        val colorInt = palette.getDominantColor(Color.GRAY)
                        // The bitmap takes the view's size at the moment the logo arrives.
                        val blurBitmap =
                            Bitmap.createBitmap(
                                iv_shop_logo_bg.width,
                                iv_shop_logo_bg.height,
                                Bitmap.Config.ARGB_8888
                            )
                        blurBitmap.eraseColor(colorInt)
                        iv_shop_logo_bg.setImageBitmap(blurBitmap)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

    }

    // The base handler runs first, then this method reacts to the two codes it handles and ignores
    // every other code.
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Code 274 opens the web shop without waiting for shop info, and code 275 reloads it,
        // which calls setData again on success.
        when (event.code) {
            // 跳转微店
            274 -> {
                WebShopApi.jumpToWebShop(
                    true,
                    appId,
                    when (AppEnvironment.env) {
                        "alpha" -> "https://${appId}.h5.test.shop.example"
                        "dev" -> "https://${appId}.h5.inside.shop.example"
                        else -> "https://${appId}.h5.shop.example"
                    }
                )
            }
            // 重新加载店铺信息
            275 -> {
                presenter.loadShopInfo(appId)
            }
        }
    }
}
