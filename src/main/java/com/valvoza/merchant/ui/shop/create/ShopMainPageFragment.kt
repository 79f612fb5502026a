package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.analytics.trackGlobalEvent
import app.monitor.addNetObserver as observeNetwork
import app.share.ShareManager
import com.valvoza.base.share.XESharePlatform
import app.ext2.Event
import app.ext2.animateHeight
import com.valvoza.base.tools.ext.asyncWithLifecycle
import com.valvoza.base.tools.ext.bindData
import app.ext2.click
import app.ext2.colorSpan
import ui.dp2px
import app.ext2.fitStatusBar
import app.ext2.fragmentColor
import app.ext2.viewColor
import app.ext2.gone
import com.valvoza.base.tools.ext.gridLayout
import app.ext2.hasFlag
import app.ext2.loadImage
import app.ext2.setMargins
import com.valvoza.base.tools.ext.onItemClick
import app.ext2.runDelayed
import app.ext2.setLayoutHeight
import app.ext2.sizeSpan
import com.valvoza.base.tools.ext.then
import app.ext2.toastText
import app.ext2.visible
import app.refresh.notch.initRefreshStyle
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import app.analytics.trackEvent as trackSensorsEvent
import app.comment.CommentNavigator
import app.feedback2.FeedbackNavigator
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.payment.center.PaymentCenterUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.dialog.ShopQuestionnaireDialog
import com.valvoza.merchant.ui.shop.dialog.ShopShareDialog
import com.valvoza.merchant.ui.shop.dialog.ShopShareQrDialog
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import com.valvoza.merchant.ui.shop.model.ShopMainItem
import com.valvoza.merchant.ui.shop.model.ShopTodoItem
import app.user.manage.UserManageRouter
import com.yy.mobile.rollingtextview.RollingTextView
import com.yy.mobile.rollingtextview.strategy.AlignAnimationStrategy
import kotlinx.coroutines.GlobalScope
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import unnamed.KnowledgeRouter
import java.util.regex.Matcher
import java.util.regex.Pattern

class ShopMainPageFragment : BaseLazyFragment() {

    /**
     * Resolved on first access, which happens in `initData` or in an event, through the base class
     * `getPresenter` lookup.
     */
    val mPresenter: ShopPresenter by lazy {
        getPresenter(ShopPresenter::class.java)
    }

    /**
     * Distinct single-bit flags (1, 2 and 4), so they can be combined in `mLayoutStatus` and
     * tested one at a time with `hasFlag`.
     */
    val EMPTY = 1 //初始状态
    val NOTICE = 1 shl 1
    val PERMISSION = 1 shl 2

    /**
     * Starts at 0, which matches no flag; `initData` sets it to `EMPTY` before the first
     * `changeLayout`.
     */
    var mLayoutStatus = 0

    var maxTodoViewHeightWhenExpandButtonEnable = 0
    var minTodoViewHeightWhenExpandButtonEnable = 0
    /**
     * Guards the activity popup whose policy is `every`, so it is shown once per view. It is
     * cleared when the view is destroyed or when a reload is forced through `restartRequest`.
     */
    var isShowActivityWhenPolicySetEvery = false

    /** Told the host's tab index on a tab change; this page has no tabs of its own, so it is only kept. */
    private var tabChangeListener: ((Int) -> Unit)? = null

    fun setOnTabChangeListener(listener: (Int) -> Unit) {
        tabChangeListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here means a recreated view may show the `every`-policy popup again.
        isShowActivityWhenPolicySetEvery = false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only three event codes are acted on; every other code goes to the base class alone.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event?.code) {
            1282348726 -> {
                GlobalScope.asyncWithLifecycle(lifecycleOwner = this) {
                    mPresenter.getSmart_hands()
                }.then {
                    addTodoListItemToLayout(it)
                }
            }
            // Clears the popup guard before reloading, so the `every`-policy activity can be shown
            // again after this event.
            4082 -> {
                isShowActivityWhenPolicySetEvery = false
                restartRequest()
            }
            4083 -> {
                // Copies the name held in `ShopInfoManager` without a network call; the network
                // observer also reads this field to decide whether a load has happened.
                requireView().findViewById<TextView>(R.id.shopNameTv).text = ShopInfoManager.shopInfo.shopName
            }
        }
    }

    /**
     * Puts the page back to the placeholder state, shows the loading view and asks for fresh data.
     * The result arrives through the LiveData observers set up in `initData`.
     */
    private fun restartRequest() {
        mLayoutStatus = EMPTY
        changeLayout()
        stateViewLoading()
        mPresenter.getShopMainPage()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Unlike `restartRequest`, this keeps the current layout flags and only asks for the data
        // again.
        mPresenter.getShopMainPage()
    }

    override fun getLayoutId(): Int {
        return R.layout.shu_fragment_shop_main
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both header containers are padded for the status bar so their content is not drawn under
        // it.
        fitStatusBar(requireView().findViewById<LinearLayout>(R.id.topLayout))
        fitStatusBar(requireView().findViewById<RelativeLayout>(R.id.shopInfoLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).initRefreshStyle()
        // The placeholder layout is applied before the first request, so the cards start hidden
        // and the figures read "- -".
        mLayoutStatus = EMPTY
        changeLayout()
        // Each success replaces the whole page through `setData`. Failures go to the base class
        // error state, which offers the retry handled above.
        mPresenter.getShopMainPageSuccessLA.observe(this, Observer {
            setData(it.data)
        })

        mPresenter.getShopMainPageExceptionLA.observe(this, Observer { failure ->
            stateViewError(failure.code, failure.message)
        })
        // Pull-to-refresh reloads without changing the layout flags; `setData` ends the refresh
        // animation once data arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            mPresenter.getShopMainPage()
        }
        // The shop name is still blank only while no load has filled it, so a returning connection
        // retries the full load in that case alone.
        observeNetwork { isConnect, _ ->
            val name = requireView().findViewById<TextView>(R.id.shopNameTv).text
            if (name.isBlank() && isConnect) {
                restartRequest()
            }
        }
        // First request; the observers above are already registered when its result comes back.
        mPresenter.getShopMainPage()
    }

    /**
     * Called for every successful load, first load or refresh. It rebinds every view and
     * re-registers every click handler from the new item.
     */
    private fun setData(item: ShopMainItem) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        // `EMPTY.inv() and NOTICE` is `~1 & 2`, which is 2, so the mask becomes `NOTICE` alone and
        // any earlier `EMPTY` or `PERMISSION` bit is dropped.
        mLayoutStatus = EMPTY.inv() and NOTICE
        val notice = item.promotion
        if (notice.enabled) {
            requireView().findViewById<TextView>(R.id.noticeTv).run {
                // Selecting the text view lets a marquee-style `TextView` scroll a long title.
                isSelected = true
                text = notice.title
            }
            requireView().findViewById<QMUILinearLayout>(R.id.noticeContain).click {
                noticeClickListener(this@ShopMainPageFragment, item)
            }
            // Notice shown: the mask is 2 | 4 = 6, so `changeLayout` runs both the `NOTICE` and
            // the `PERMISSION` blocks and shows the notice strip.
            mLayoutStatus = mLayoutStatus or PERMISSION
        } else {
            mLayoutStatus = mLayoutStatus and PERMISSION.inv()
        }
        // The content state is shown before `changeLayout`, so the card visibility is applied to
        // the content views that are now on screen.
        stateViewContent()
        changeLayout()
        // The character orders list every character the income text can roll through (digits, dot
        // and minus), so a value such as "1234.50" animates character by character, aligned on
        // center.
        requireView().findViewById<RollingTextView>(R.id.incomeTv).run {
            setCharStrategy(AlignAnimationStrategy(AlignAnimationStrategy.TextAlignment.Center))
            addCharOrder("0123456789")
            addCharOrder(".")
            addCharOrder("-")
            setAnimationInterpolator(AccelerateDecelerateInterpolator())
            text = item.todayIncome
        }
        requireView().findViewById<TextView>(R.id.orderTv).text = item.todayOrder
        requireView().findViewById<TextView>(R.id.visitTv).text = item.todayVisitor
        requireView().findViewById<TextView>(R.id.shopNameTv).text = item.shopInfo.shopName
        requireView().findViewById<ShapeTextView>(R.id.shopVersionTv).text = item.shopKindName
        requireView().findViewById<TextView>(R.id.shopTime).text = item.expirationText
        requireView().findViewById<ImageView>(R.id.shop_icon)
            .loadImage(item.shopIcon, placeholder = R.mipmap.shu_shop_normal_icon, centerCrop = true, radius = dp2px(8f))
        // The handler is always set, but it opens the info screen only when `hadSetShopAuth` is 1.
        // The shop info goes into the static `ShopInfoActivity.listener` before the start, so the
        // new activity can read it.
        requireView().findViewById<RelativeLayout>(R.id.shopInfoLayout).click {
            if (item.shopInfo.authorityInfo.hadSetShopAuth == 1) {
                ShopInfoActivity.listener = item.shopInfo
                startActivity<ShopInfoActivity>()
            }
        }
        // The server's feature list replaces the single live tile that the placeholder layout
        // installed.
        addFunctionList(item.features)
        addTodoListItemToLayout(item.todos)
        // Sharing needs `item.share` to be enabled; otherwise the icon only shows a toast.
        if (item.share.enabled) {
            requireView().findViewById<ImageView>(R.id.share_icon)
                    .click { v ->
                        trackGlobalEvent("home-share")
                        v.scaleX = 0.7f
                        v.scaleY = 0.7f
                        v.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(300)
                                .setInterpolator(OvershootInterpolator())
                                .start()
                        // The dialog gets four items in this order: chat link, moments link, QR
                        // code and copy link. Each item first records its own analytics events and
                        // then performs its action.
                        XPopup.Builder(context)
                                .asCustom(ShopShareDialog(listOf(
                                    ShopShareDialog.ShareItem(
                                        0
                                    ) {
                                        this@ShopMainPageFragment.trackSensorsEvent("APP00001_click_share_shop", Pair("shop_share_type", "微信"), Pair("shop_enter_page", "首页"))
                                        trackGlobalEvent("home-share-wx")
                                        // Both link items check `item.share.enabled` again before
                                        // calling `ShareManager.shareLink` with its url, title,
                                        // desc and icon; when it is false they show the same toast
                                        // as the disabled icon.
                                        if (item.share.enabled)
                                            with(item.share) {
                                                ShareManager.shareLink(
                                                    this@ShopMainPageFragment.activity!!,
                                                    XESharePlatform.WECHAT_CHATS,
                                                    url,
                                                    title,
                                                    desc,
                                                    icon
                                                )
                                            }
                                        else
                                            "当前分享字段为空，暂不可用".toastText()
                                    },
                                    ShopShareDialog.ShareItem(
                                        1
                                    ) {
                                        this@ShopMainPageFragment.trackSensorsEvent("APP00001_click_share_shop", Pair("shop_share_type", "朋友圈"), Pair("shop_enter_page", "首页"))
                                        trackGlobalEvent("home-share-friendcicle")
                                        if (item.share.enabled)
                                            with(item.share) {
                                                ShareManager.shareLink(
                                                    this@ShopMainPageFragment.activity!!,
                                                    XESharePlatform.WECHAT_MOMENTS,
                                                    url,
                                                    title,
                                                    desc,
                                                    icon
                                                )
                                            }
                                        else
                                            "当前分享字段为空，暂不可用".toastText()
                                    },
                                    ShopShareDialog.ShareItem(
                                        2
                                    ) {
                                        this@ShopMainPageFragment.trackSensorsEvent("APP00001_click_share_shop", Pair("shop_share_type", "二维码"), Pair("shop_enter_page", "首页"))
                                        trackGlobalEvent("home-share-qccode")
                                        // The QR item opens a second popup built from
                                        // `homepageUrl`, passing the event name for saving and the
                                        // page label.
                                        XPopup.Builder(context)
                                                .asCustom(ShopShareQrDialog(item.homepageUrl, "home-share-qccode-save", "首页"))
                                                .show()
                                    },
                                    ShopShareDialog.ShareItem(
                                        3
                                    ) {
                                        this@ShopMainPageFragment.trackSensorsEvent("APP00001_click_share_shop", Pair("shop_share_type", "复制链接"), Pair("shop_enter_page", "首页"))
                                        trackGlobalEvent("home-share-copylink")
                                        // The clip label is only a description. item.homepageUrl is
                                        // the copied text.
                                        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        cm.setPrimaryClip(ClipData.newPlainText("店铺链接", item.homepageUrl))
                                        "复制成功".toastText()
                                    })
                                ))
                                .show()
                    }
        } else {
            // When sharing is disabled, a tap only explains through a toast that the share fields
            // are empty.
            requireView().findViewById<ImageView>(R.id.share_icon).click {
                "当前分享字段为空，暂不可用".toastText()
            }
        }


        // Each load resets the button to its collapsed look and unselected state. `isSelected`
        // then tracks whether the list is currently expanded.
        requireView().findViewById<ShapeLinearLayout>(R.id.expandTodo).let {
            requireView().findViewById<TextView>(R.id.expandTv).text = "展开更多"
            requireView().findViewById<ImageView>(R.id.expandIv).setImageResource(R.mipmap.shu_icon_pull_down)
            it.isSelected = false
            it.click { view ->
                if (requireView().findViewById<LinearLayout>(R.id.todoContain).childCount == 0) {
                    return@click
                }
                // `isSelected` is read before it is flipped at the end. Unselected means
                // collapsed, so the list grows to the full height; selected shrinks it back to
                // three rows over 250 ms.
                if (!view.isSelected) {
                    requireView().findViewById<LinearLayout>(R.id.todoContain).animateHeight(
                            maxTodoViewHeightWhenExpandButtonEnable,
                            250L
                    )
                } else {
                    requireView().findViewById<LinearLayout>(R.id.todoContain).animateHeight(
                            minTodoViewHeightWhenExpandButtonEnable,
                            250L
                    )
                }
                requireView().findViewById<TextView>(R.id.expandTv).text =
                        if (!view.isSelected) "收起"
                        else "展开更多"
                requireView().findViewById<ImageView>(R.id.expandIv).setImageResource(
                        if (!view.isSelected) {
                            R.mipmap.shu_icon_pull_up
                        } else {
                            R.mipmap.shu_icon_pull_down
                        }
                )
                // Flipped last, so the text and the icon above are chosen from the old state: "收起"
                // with the up arrow after expanding, "展开更多" with the down arrow after collapsing.
                view.isSelected = !view.isSelected
            }
        }
        // The questionnaire popup cannot be closed with back or by tapping outside. Its confirm
        // action opens `ShopQuestionnaireActivity`.
        if (item.showAlert) {
            XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .setPopupCallback(object : SimpleCallback() {})
                    .asCustom(ShopQuestionnaireDialog {
                        startActivity<ShopQuestionnaireActivity>()
                    })
                    .show()
        }
        // A policy other than `every` shows the activity popup 1 s after each successful load,
        // pull-to-refresh included. The `every` policy shows it once, until the guard is cleared.
        if (item.activity.enabled) {
            if (item.activity.policy != ShopMainItem.ActivityPolicy.every) {
                runDelayed(1000L) {
                    showActivityPolicy(this@ShopMainPageFragment, item)
                }
            } else {
                if (!isShowActivityWhenPolicySetEvery) {
                    runDelayed(1000L) {
                        showActivityPolicy(this@ShopMainPageFragment, item)
                    }
                    // The guard is set right away, before the delayed popup runs, so a second load
                    // within that second does not queue another one.
                    isShowActivityWhenPolicySetEvery = true
                }
            }
        }
    }

    /**
     * 控制页面不同卡片展示和隐藏
     */
    private fun changeLayout() {
        // The three flag checks are independent: `EMPTY` hides things and `NOTICE` shows them. A
        // mask of 1 runs only the first block and the `PERMISSION` else branch.
        if (mLayoutStatus hasFlag EMPTY) {
            requireView().findViewById<ImageView>(R.id.share_icon).gone()
            requireView().findViewById<QMUILinearLayout>(R.id.noticeLayout).gone()
            requireView().findViewById<View>(R.id.noticeHolderLayout).gone()

            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).gone()

            requireView().findViewById<ImageView>(R.id.shop_icon).gone()
            requireView().findViewById<TextView>(R.id.shopNameTv).gone()
            requireView().findViewById<ShapeTextView>(R.id.shopVersionTv).gone()
            requireView().findViewById<TextView>(R.id.shopTime).gone()

            requireView().findViewById<LinearLayout>(R.id.todoContain).removeAllViews()
            requireView().findViewById<TextView>(R.id.visitTv).text = "- -"
            requireView().findViewById<TextView>(R.id.orderTv).text = "- -"
            requireView().findViewById<RollingTextView>(R.id.incomeTv).text= "- -"

            // The placeholder grid holds one enabled tile. Its `count` carries the live icon id,
            // which routes its click to the live-identity dialog in `addFunctionList`.
            addFunctionList(arrayListOf(ShopFuntionItem().apply {
                enabled = true
                count = R.mipmap.shu_ic_live
                label = "直播助手"
            }))
        }
        if (mLayoutStatus hasFlag NOTICE) {
            requireView().findViewById<ImageView>(R.id.share_icon).visible()
            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).visible()

            requireView().findViewById<ImageView>(R.id.shop_icon).visible()
            requireView().findViewById<TextView>(R.id.shopNameTv).visible()
            requireView().findViewById<ShapeTextView>(R.id.shopVersionTv).visible()
            requireView().findViewById<TextView>(R.id.shopTime).visible()
        }
        if (mLayoutStatus hasFlag PERMISSION) {
            requireView().findViewById<QMUILinearLayout>(R.id.noticeLayout).visible()
            requireView().findViewById<View>(R.id.noticeHolderLayout).visible()
            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).setMargins(top = 0)
            requireView().findViewById<FrameLayout>(R.id.todoLayoutParent).setMargins(top = 0)
        } else {
            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).setMargins(top = dp2px(16f))
            requireView().findViewById<FrameLayout>(R.id.todoLayoutParent).setMargins(top = -dp2px(35f))
        }
    }

    private fun addTodoListItemToLayout(todoMockData: ArrayList<ShopTodoItem>) {
        if (todoMockData.isNotEmpty()) {
            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).visible()
            // Old rows are removed first, so `childCount` afterwards equals the size of this list.
            requireView().findViewById<LinearLayout>(R.id.todoContain).removeAllViews()
            todoMockData.forEach { todo ->
                val fItem = View.inflate(context, R.layout.shu_item_shop_main, null)
                fItem.findViewById<ShapeTextView>(R.id.tag).apply {
                    text = todo.shopName
                    // Version 2 gets the yellow tag color and any other version gets blue; the
                    // same color is used for the stroke and the text.
                    val color = fragmentColor(
                            if (todo.version == 2) R.color.shu_yellow_ff
                            else R.color.shu_blue_10
                    )
                    setStrokeColor(color)
                    textColor = color
                }
                val desView = fItem.findViewById<TextView>(R.id.des).apply {
                    text = todo.shopLogo
                }
                // Each run of digits in the description becomes one range built from the match
                // start and end. For example, "12 orders, 3 refunds" gives 0..2 and 11..12.
                val pattern: Pattern = Pattern.compile("\\d+")

                val matcherId: Matcher = pattern.matcher(todo.shopLogo)
                val idList = arrayListOf<IntRange>()
                while (matcherId.find()) {
                    idList.add(IntRange(matcherId.start(), matcherId.end()))
                }
                // The spans are applied one after another to the text already on the view, so
                // earlier highlights are kept and each number gets the gray color at 1.07 times
                // the size.
                idList.forEach {
                    // 高亮描述中的数字
                    val range = it
                    desView.text = desView.text
                            .colorSpan(
                                    range,
                                    desView.viewColor(R.color.shu_gray_33)
                            )
                            .sizeSpan(range, 1.07f)
                }
                fItem.findViewById<TextView>(R.id.action).apply {
                    text = todo.shopDesc
                }
                fItem.click {
                    todoItemClickListener(todo, this@ShopMainPageFragment)
                }
                requireView().findViewById<LinearLayout>(R.id.todoContain).addView(fItem)
            }
            // The height is read inside `post`, after the first row has been laid out; read
            // earlier it could still be 0.
            if (requireView().findViewById<LinearLayout>(R.id.todoContain).childCount > 0) {
                requireView().findViewById<LinearLayout>(R.id.todoContain).getChildAt(0).let {
                    it.post {
                        // Assumes every row is as tall as the first. With 60 px rows and 5 items,
                        // the full height is 300 and the collapsed height is 180.
                        maxTodoViewHeightWhenExpandButtonEnable =
                            it.height * requireView().findViewById<LinearLayout>(R.id.todoContain).childCount

                        minTodoViewHeightWhenExpandButtonEnable = it.height * 3
                        // 默认最多展示三条
                        val height =
                            if (requireView().findViewById<LinearLayout>(R.id.todoContain).childCount > 3)
                                // The initial height is capped at three rows. Five rows start at
                                // 180 px, while two rows start at 120 px, their own full height.
                                it.height * 3
                            else
                                requireView().findViewById<LinearLayout>(R.id.todoContain).childCount * it.height

                        requireView().findViewById<LinearLayout>(R.id.todoContain).setLayoutHeight(height)
                        // The expand button appears only when there are more than three rows,
                        // which is the case where the capped height hides some of them.
                        if (todoMockData.size > 3) {
                            requireView().findViewById<ShapeLinearLayout>(R.id.expandTodo).visible()
                        } else {
                            requireView().findViewById<ShapeLinearLayout>(R.id.expandTodo).gone()
                        }
                    }
                }
            }
        } else {
            // An empty list hides the card but leaves any earlier rows in the container and does
            // not change the stored heights.
            requireView().findViewById<QMUILinearLayout>(R.id.todoLayout).gone()
        }
    }

    /**
     * 功能块展示
     */
    private fun addFunctionList(functionMockData: ArrayList<ShopFuntionItem>) {
        // Only enabled items reach the three-column grid; seven enabled tiles, for instance, fill
        // three rows.
        requireView().findViewById<RecyclerView>(R.id.funtionRv)
            .gridLayout(column = 3)
            .bindData(functionMockData.filter { it.enabled }, R.layout.shu_item_funtion_shop) { holder, data, _ ->
                bindFunctionItem(holder, data)
            }
            .onItemClick { data, _, position ->
                when (data[position].count) {
                    R.mipmap.shu_ic_user -> {
                        trackGlobalEvent("module-user")
                        UserManageRouter.openUserList()
                    }
                    R.mipmap.shu_ic_resource -> {
                        trackGlobalEvent("module-resource")
                        KnowledgeRouter.openKnowledgeList()
                    }
                    R.mipmap.shu_ic_order -> {
                        trackGlobalEvent("module-order")
                        OrderUIApi.jumpOrder(-1, "")
                    }
                    R.mipmap.shu_ic_money -> {
                        trackGlobalEvent("module-asset")
                        PaymentCenterUIApi.jumpPayment()
                    }
                    R.mipmap.shu_ic_common -> {
                        trackGlobalEvent("module-comment")
                        CommentNavigator.openCommentManage()
                    }
                    R.mipmap.shu_ic_feedback -> {
                        trackGlobalEvent("module-feedback")
                        FeedbackNavigator.openFeedbackManage()
                    }
                    R.mipmap.shu_ic_live -> {
                        // The live tile does not navigate right away. It asks for confirmation
                        // first and calls `switchToLiveIdentity` only on confirm.
                        showDialog(
                            "您即将切换为讲师/主播身份",
                            "切换身份后即可直播，您可以在个人中心处切换回教学机构身份",
                            confirmString = "去直播",
                            confirm = { switchToLiveIdentity() }
                        )
                    }
                }
            }
    }
}
