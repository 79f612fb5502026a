/*
 * Shows a bottom popup that, before a profile edit, pages through the merchant's shops, checks
 * their accounts for merging and shows load progress. onCreate puts the views in the loading
 * state, wires the buttons, then calls getData. getData runs the paging loop on an IO coroutine
 * and stores its scope so Cancel can stop it. Each page adds to shopList and, through
 * addAccountItem, to purchasedItems. After the last page, updateUi draws the shop cards, writes
 * the shop appIds into the shared MergeEventHub list minus excluded ones, and enables the confirm
 * button. If too many items are open, or a call throws, a callback closes the dialog and shows a
 * toast.
 */
package com.valvoza.merchant.ui.user.center.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.core.service.consumer.account.AccountMergeApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CheckAccountResponse
import com.valvoza.base.tools.coroutine.launchWithContext
import app.ext2.gone
import app.ext2.invisible
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.newJSONArray
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.user.center.MergeEventHub
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.model.SingeShopItem
import app.ext2.applyFont
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * mode picks the title (0, 1 or any other value) and is passed back to jumpOptionPage. The three
 * lambdas are the only way the dialog hands control to another screen.
 */
class ShopInfoDialog(
    private val mode: Int,
    private val jumpShopPage: () -> Unit,
    private val jumpBatchMerge: (list: ArrayList<SingeShopItem>) -> Unit,
    private val jumpOptionPage: (mode: Int) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * Filled in page order with each shop that has a non-blank appId, and cleared at the start of
     * every load.
     */
    val shopList = arrayListOf<ShopInfo>()
    /**
     * Holds one entry per account-check result across all pages; the button label, the next-step
     * click and updateUi all filter it.
     */
    private val purchasedItems = arrayListOf<SingeShopItem>()
    /**
     * Limit on items whose open flag is set: with four or more such items, loading stops and the
     * dialog closes.
     */
    private val mergeConfig = 3

    /**
     * Null until the loading coroutine starts, so tapping Cancel before then only dismisses.
     */
    var scope: CoroutineScope? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_shop_info

    override fun onCreate() {
        super.onCreate()
        initViews()
        initListeners()
        // Runs after initViews, because initViews shows the loading state that updateUi later
        // replaces.
        getData()
    }

    private fun initViews() {
        val tvTitle = findViewById<TextView>(R.id.titleName).apply { applyFont() }
        findViewById<TextView>(R.id.tvConfirm).applyFont()
        findViewById<TextView>(R.id.tvCancel).applyFont()
        findViewById<TextView>(R.id.tvHintInfo).applyFont()
        findViewById<TextView>(R.id.tvProgress).applyFont()
        findViewById<TextView>(R.id.shopTitle).applyFont()
        findViewById<TextView>(R.id.otherSHop).applyFont()

        tvTitle.text = when (mode) {
            0 -> "编辑昵称"
            1 -> "编辑头像"
            else -> "更换手机号"
        }

        // Starts in the loading state: the button is hidden and disabled, and the spinner is
        // shown.
        updateButtonState(false)
    }

    private fun initListeners() {
        val nextStepBtn = findViewById<ShapeRelativeLayout>(R.id.nextStepBtn)
        nextStepBtn.onClick {
            // Items for batch merge are open, not enabled (no account_conflict) and not visible
            // (no account_seal). updateButtonState uses the same filter, so the label reads "下一步"
            // exactly when this branch is taken.
            val list = purchasedItems.filter { it.open && !it.enabled }
                .filter { !it.visible }
            if (list.isNotEmpty()) {
                jumpBatchMerge(ArrayList(list))
            } else {
                // Only mode 1 closes the dialog before moving on; other modes leave it open.
                if (mode == 1) {
                    dismiss()
                }
                jumpOptionPage(mode)
            }
        }

        val cancelBtn = findViewById<ShapeRelativeLayout>(R.id.srlCancel)
        cancelBtn.onClick {
            // Stops the paging loop so it cannot reach updateUi or the callback after dismissal.
            scope?.cancel()
            dismiss()
        }
    }

    private fun getData() {
        launchWithContext(context, Dispatchers.IO) {
            // Exposes this coroutine's scope to the Cancel button and to the abort callback below.
            scope = this
            // The callback is only invoked on abort paths, on the main thread: too many open
            // items, or an exception. A full load ends in updateUi without it.
            getPurchasedShopList {
                scope?.cancel()
                dismiss()
                if (it.isNotEmpty()) {
                    ToastUtils.show(it)
                } else ToastUtils.show("你有多个店铺需合并帐号\n暂不支持修改信息")
            }
        }
    }

    /**
     * 获取购买店铺信息、检查用户信息
     */
    private suspend fun getPurchasedShopList(callBack: (msg: String) -> Unit) {
        var isAllList = false
        try {
            // Clears all three collections so a repeated load does not add to earlier results.
            MergeEventHub.getAppIdList().clear()
            shopList.clear()
            purchasedItems.clear()

            val pageSize = 5
            var currentPage = 1

            while (!isAllList) {
                val response = ShopApi.getShopList(currentPage, pageSize)

                val total = response?.total ?: 0
                // Example: total 12 with pageSize 5 gives ceil(2.4) = 3 pages, so the progress bar
                // reads 33, 66 and then 100 percent.
                val maxPageNum = ceil(total * 1.0 / pageSize)
                // With total 0, or a null response, maxPageNum is 0 and percent is 100. The page
                // check below then ends the loop after the first request.
                val percent = if (maxPageNum > 0) (currentPage * 1.0f / maxPageNum * 100).toInt() else 100

                if (response?.list?.isNotEmpty() == true) {
                    val jsonArray = newJSONArray()
                    // Shops with a blank appId are skipped entirely: they are neither checked nor
                    // listed.
                    response?.list?.filter { !it.appId.isNullOrBlank() }
                        ?.forEach {
                            jsonArray.addItem(it.appId ?: "")

                            shopList.add(
                                ShopInfo().apply {
                                    name = it.shopName ?: ""
                                    logo = it.shopLogo ?: ""
                                    appId = it.appId ?: ""
                                }
                            )
                        }

                    // One account check per page, using that page's appIds; a null result adds no
                    // items.
                    AccountMergeApi.checkoutAccount(jsonArray)?.forEach { addAccountItem(it) }
                    // Tested on the running total after each page, so loading can stop before all
                    // pages are read.
                    if (purchasedItems.filter { it.open }.size > mergeConfig) {
                        withContext(Dispatchers.Main) {
                            callBack("")
                        }
                        return
                    }
                }
                withContext(Dispatchers.Main) {
                    showProgress(progress = percent)
                }

                // Compares an Int page number with a Double page count; when maxPageNum is 0, page
                // 1 already passes.
                if (currentPage >= maxPageNum) {
                    withContext(Dispatchers.Main) {
                        // A short pause on the main thread so 100% stays visible before the list
                        // appears.
                        delay(500L)
                        updateUi()
                    }
                    return
                }
                currentPage++
            }
        } catch (e: Throwable) {
            isAllList = true
            withContext(Dispatchers.Main) {
                val failure = e as? BaseViewModel.Failure
                val cause = failure?.exception
                // Message order is: the ValvozaException errorMsg (the Failure's cause or the error
                // itself), then the Failure content, then the exception message. If none is
                // present the message is empty and the multi-shop notice shows.
                val exception = (cause as? ValvozaException) ?: (e as? ValvozaException)
                callBack(exception?.errorMsg ?: failure?.content ?: e.message ?: "")
            }
        }
    }

    /**
     * Copies one check result into a SingeShopItem. code holds the shop name, brand holds the
     * logo, and shopName holds the appId; updateUi matches on that appId. count becomes 2 for a
     * verified phone account and then 1 for a verified union account, so the union account decides
     * when both are verified.
     */
    private fun addAccountItem(info: CheckAccountResponse.Data) {
        purchasedItems.add(
            SingeShopItem().apply {
                code = info.shopName ?: ""
                brand = info.shopLogo ?: ""
                shopName = info.appId ?: ""
                featured = info.canMerge ?: false
                info.cUserIds?.phoneInfo?.let {
                    phoneAccount.apply {
                        phone = it.cUserId ?: ""
                        accountStatus = it.userBalance ?: 0
                        accountType = it.userBuyNum ?: 0
                        accountLevel = it.userCouponNum ?: 0
                        nickname = it.wxNickname ?: ""
                        avatar = it.wxAvatar ?: ""
                        token = it.accountSource ?: ""
                        isBound = it.select ?: false
                        isVerified = it.isOrder ?: false
                        features = it.canNotMergeReason ?: listOf()
                    }
                    if (phoneAccount.isVerified) {
                        count = 2
                    }
                }
                info.cUserIds?.unionIdInfo?.let {
                    unionAccount.apply {
                        openId = it.wxNickname ?: ""
                        realName = it.wxAvatar ?: ""
                        nickname = it.accountSource ?: ""
                        unionId = it.cUserId ?: ""
                        avatarUrl = it.unionId ?: ""
                        level = it.userBalance ?: 0
                        points = it.userBuyNum ?: 0
                        status = it.userCouponNum ?: 0
                        isBound = it.select ?: false
                        isVerified = it.isOrder ?: false
                        scopes = it.canNotMergeReason ?: listOf()
                    }
                    if (unionAccount.isVerified) {
                        count = 1
                    }
                }

                // visible means either account lists account_seal, and enabled means either lists
                // account_conflict. open is true only when neither account has a cUserId, which
                // includes a null cUserIds.
                visible = unionAccount.scopes.contains("account_seal") || phoneAccount.features.contains("account_seal")
                enabled = unionAccount.scopes.contains("account_conflict") || phoneAccount.features.contains("account_conflict")
                open = info.cUserIds?.phoneInfo?.cUserId.isNullOrEmpty() && info.cUserIds?.unionIdInfo?.cUserId.isNullOrEmpty()
            }
        )
    }

    /**
     * Inflates one card per shop into llShopInfo; Glide shows the default icon if the logo fails
     * to load.
     */
    private fun setShopInfoList(list: List<ShopInfo>) {
        list.forEach { info ->
            val shopInfoItemLayout =
                LayoutInflater.from(context).inflate(R.layout.item_shop_info, null, false)
            val thumbnail = shopInfoItemLayout.findViewById<ImageView>(R.id.ivShopLogo)
            Glide.with(shopInfoItemLayout.context)
                .load(info.logo)
                .error(R.drawable.ic_shop_default)
                .into(thumbnail)
            shopInfoItemLayout.findViewById<TextView>(R.id.tvShopName).apply {
                text = info.name
            }

            findViewById<LinearLayout>(R.id.llShopInfo).addView(shopInfoItemLayout)
        }
    }

    /**
     * Adds one fixed card, with its icon loaded from a drawable resource URI, to llOtherShop. It
     * is called once per updateUi.
     */
    private fun addDouyinShopCard() {
        val douyinShopItemLayout = LayoutInflater.from(context).inflate(R.layout.item_shop_info, null, false)
        val doyinThumbnail = douyinShopItemLayout.findViewById<ImageView>(R.id.ivShopLogo)
        Glide.with(douyinShopItemLayout.context)
            .load("android.resource://${douyinShopItemLayout.context?.packageName}/${R.drawable.ic_douyin_shop}")
            .error(R.drawable.ic_shop_default)
            .into(doyinThumbnail)
        douyinShopItemLayout.findViewById<TextView>(R.id.tvShopName).apply {
            text = "抖音示例微店"
        }
        findViewById<LinearLayout>(R.id.llOtherShop).addView(douyinShopItemLayout)
    }

    /**
     * Any exception while setting the progress views is discarded by runCatching instead of ending
     * the load.
     */
    private suspend fun showProgress(progress: Int) {
        withContext(Dispatchers.Main) {
            kotlin.runCatching {
                findViewById<ProgressBar>(R.id.pbProgress).progress = progress
                findViewById<TextView>(R.id.tvProgress).text = "${progress}%"
            }
        }
    }

    /**
     * With three or more shops, only the first three are shown, followed by a view-all card that
     * calls jumpShopPage. With none, the empty state is shown instead.
     */
    private fun updateUi() {
        if (shopList.size >= 3) {
            setShopInfoList(shopList.subList(0,3))

            val imageUrl = "android.resource://${context?.packageName}/${R.drawable.ic_view_all}"
            val viewAllLayout =
                LayoutInflater.from(context).inflate(R.layout.item_shop_info, null, false)
            val thumbnail = viewAllLayout.findViewById<ImageView>(R.id.ivShopLogo)
            Glide.with(viewAllLayout.context).load(imageUrl).error(R.drawable.ic_shop_default).into(thumbnail)
            viewAllLayout.findViewById<TextView>(R.id.tvShopName).apply {
                text = "查看全部"
            }
            viewAllLayout.onClick { jumpShopPage() }
            findViewById<LinearLayout>(R.id.llShopInfo).addView(viewAllLayout)
        } else if (shopList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llShopInfo).gone()
            findViewById<TextView>(R.id.notDataState).visible()
        } else {
            findViewById<LinearLayout>(R.id.llShopInfo).visible()
            findViewById<TextView>(R.id.notDataState).gone()
            setShopInfoList(shopList)
        }

        // Afterwards the hub list holds the appIds from shopList, minus those of open items marked
        // enabled or visible.
        shopList.forEach { MergeEventHub.getAppIdList().add(it.appId) }
        purchasedItems.filter { it.open && it.enabled }.forEach { MergeEventHub.getAppIdList().remove(it.shopName) }
        purchasedItems.filter { it.open && it.visible }.forEach { MergeEventHub.getAppIdList().remove(it.shopName) }
        addDouyinShopCard()
        updateButtonState(true)
    }

    /**
     * post queues the toast on the view's UI thread, so callers need not be on the main thread.
     */
    fun showMessage(info: String) {
        post { ToastUtils.show(info) }
    }

    /**
     * false shows the loading state. true reveals the shop info and chooses the label with the
     * same filter as the next-step click.
     */
    fun updateButtonState(isComplete: Boolean) {
        if (isComplete) {
            findViewById<ShapeRelativeLayout>(R.id.nextStepBtn).apply {
                visible()
                isEnabled = true
            }
            findViewById<LinearLayout>(R.id.srlLoading).invisible()
            findViewById<ShapeLinearLayout>(R.id.srlShopInfo).visible()

            if (purchasedItems.filter { it.open && !it.enabled }.filter { !it.visible }.isNotEmpty()) {
                findViewById<TextView>(R.id.tvConfirm).text = "下一步"
            } else {
                findViewById<TextView>(R.id.tvConfirm).text = "确认"
            }
        } else {
            findViewById<ShapeRelativeLayout>(R.id.nextStepBtn).apply {
                invisible()
                isEnabled = false
            }
            findViewById<LinearLayout>(R.id.srlLoading).visible()
            findViewById<ShapeLinearLayout>(R.id.srlShopInfo).invisible()
        }
    }
}
