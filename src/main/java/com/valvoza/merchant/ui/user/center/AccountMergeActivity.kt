/*
 * Shows a shop's two accounts, a union account and a phone account, lets the user pick one as the
 * main account, and submits the merge. initData reads the ShopAccountItem argument. initViews then
 * binds both account cards and seeds selectType from the item's rank, and initListener wires the
 * back, agreement and confirm controls. selectType is the shared state: the card click handlers
 * change it, updateTabSelection repaints both cards, and updateDescription and the merge call read
 * it to order the two identifiers. A merge runs only after the agreement box is checked; success
 * hands the chosen id back through notifyResult and closes the page.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.valvoza.app.sdk.core.service.consumer.account.AccountMergeApi
import com.valvoza.app.ui.common.api.PhoneAccount
import com.valvoza.app.ui.common.api.ShopAccountItem
import com.valvoza.app.ui.common.api.UnionAccount
import com.valvoza.app.ui.common.api.service.analytics.trackClick
import com.valvoza.app.ui.common.api.service.analytics.trackPageView
import com.valvoza.base.mediator.cc.notifyBack
import com.valvoza.base.mediator.cc.notifyResult
import app.ext2.argument
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.setBoldText
import com.valvoza.base.tools.ext.setStatusBarPadding
import app.ext2.setVisibilityState
import app.ext2.string
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.user.center.utils.formatAmount
import kotlinx.coroutines.launch

/**
 * @describe: 合并界面
 */
class AccountMergeActivity : BaseActivity() {

    // 当前选择的账号类型
    var selectType = UN_SELECT

    // 当前展示的账号信息
    var mergeInfo: ShopAccountItem? = null

    // 是否同意协议
    private var agreed = false

    override fun getLayoutId(): Int {
        return R.layout.usercenter_activity_account_merge
    }

    /**
     * The steps run in order: status bar setup, reading the argument, binding views, wiring
     * listeners, then the page-view event. initViews needs mergeInfo to be set first.
     */
    override fun initData() {
        super.initData()

        // 沉浸式状态栏
        immersiveStatusBar()
        // Pads the container by the status bar height, so that content drawn under the immersive
        // bar does not sit beneath it.
        setStatusBarPadding(this, findViewById<LinearLayout>(R.id.accountMergeContainer))

        // 获取参数
        mergeInfo = argument<ShopAccountItem>(this, "cUserId")

        initViews()
        initListener()

        // 页面埋点:合并页
        trackPageView("c_shop_merge")
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Copies the property into a local so the null check below smart-casts it; a mutable
        // property cannot be smart-cast.
        val mergeInfo = this.mergeInfo
        findViewById<TextView>(R.id.tvTitle1).text =
            "请选择一个帐号作为店铺【${mergeInfo?.remark}】的主帐号"

        val titleNameTv = findViewById<TextView>(R.id.titleName)
        titleNameTv.setBoldText()

        val userListTitleTv = findViewById<TextView>(R.id.tvTitle1)
        userListTitleTv.setBoldText()

        val hintTv = findViewById<TextView>(R.id.tvHint)
        hintTv.setBoldText()

        // rank decides the starting card. ACCOUNT_WX (1) highlights the union card, and
        // ACCOUNT_PHONE (2) highlights the phone card. Any other value, such as 0, highlights
        // neither, but the else branches elsewhere then treat it like the phone choice.
        if (mergeInfo != null) {
            this.selectType = mergeInfo.rank
            bindPrimaryAccount(this.selectType == ACCOUNT_WX, mergeInfo.unionAccount)
            bindDeputyAccount(this.selectType == ACCOUNT_PHONE, mergeInfo.phoneAccount)
            updateDescription(selectType)
        }
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // 返回按钮
        findViewById<ImageView>(R.id.backIcon).clickWithTrigger {
            onBackPressed()
        }

        // 同意协议
        findViewById<ImageView>(R.id.checkBox).apply {
            setTouchAlpha()
        }.clickWithTrigger {
            // Each tap flips the flag and swaps the checkbox image. agreed starts false, so
            // merging stays blocked until the box has been tapped an odd number of times.
            agreed = !agreed
            findViewById<ImageView>(R.id.checkBox).setImageResource(
                if (agreed) {
                    R.drawable.usercenter_account_merge_cb_select
                } else {
                    R.drawable.usercenter_account_merge_cb_unselect
                }
            )
        }

        // 确认合并
        findViewById<ShapeRelativeLayout>(R.id.srl_btn_merge).clickWithTrigger {
            // The click is tracked before the agreement check, so blocked taps are counted too.
            trackClick("c_shop_merge", "确认合并")
            if (!agreed) {
                ToastUtils.show("请先阅读并同意合并须知")
                return@clickWithTrigger
            }

            // With no mergeInfo the tap does nothing: no loading indicator and no request.
            this.mergeInfo?.let {
                showLoading()
                lifecycleScope.launch {
                    runCatching {
                        // The identifiers are ordered by selectType. With ACCOUNT_WX the call is
                        // (shopName, phone, unionId). Otherwise it is (shopName, unionId, phone).
                        // The third argument is always the chosen account's identifier.
                        AccountMergeApi.mergeAccount(
                            it.shopName,
                            if (selectType == ACCOUNT_WX) it.phoneAccount.phone else it.unionAccount.unionId,
                            if (selectType == ACCOUNT_WX) it.unionAccount.unionId else it.phoneAccount.phone
                        )
                    }.onSuccess { _ ->
                        dismissLoading()

                        // userid carries the same value as the third merge argument: the unionId
                        // when the union card is chosen, otherwise the phone.
                        val param = mapOf(
                            Pair(
                                "userid",
                                if (selectType == ACCOUNT_WX) it.unionAccount.unionId else it.phoneAccount.phone
                            )
                        )
                        // The result is delivered before finish() closes the page.
                        this@AccountMergeActivity.notifyResult(param)

                        // 结束当前页
                        finish()
                    }.onFailure { error ->
                        dismissLoading()

                        val failure = error as? BaseViewModel.Failure
                        // The message comes from the first source present: an ValvozaException
                        // wrapped in a Failure, then the error itself as an ValvozaException, then
                        // the Failure content, then the plain message. An empty string is the last
                        // resort.
                        val errorMsg = (failure?.exception as? ValvozaException ?: error as? ValvozaException)?.errorMsg
                            ?: failure?.content
                            ?: error.message
                            ?: ""
                        // When every source is missing, the toast shows an empty string.
                        ToastUtils.show(errorMsg)
                    }
                }
            }
        }
    }

    /**
     * 更新提示文案
     */
    private fun updateDescription(selectType: Int) {
        // Fills both hint texts from the same ordering. With ACCOUNT_WX the phone nickname is the
        // first argument and the union openId the second. Any other selectType swaps them, and the
        // title text uses only the first of the pair.
        this.mergeInfo?.let {
            findViewById<TextView>(R.id.tv_result).text = String.format(
                string(R.string.uci_account_merge_desc_info),
                (if (selectType == ACCOUNT_WX) it.phoneAccount.nickname else it.unionAccount.openId).toString(),
                (if (selectType == ACCOUNT_WX) it.unionAccount.openId else it.phoneAccount.nickname).toString()
            )

            findViewById<TextView>(R.id.tv_result_title).text = String.format(
                string(R.string.uci_account_merge_desc_info1),
                (if (selectType == ACCOUNT_WX) it.phoneAccount.nickname else it.unionAccount.openId).toString()
            )
        }
    }

    /**
     * 绑定主账号
     */
    private fun bindPrimaryAccount(isSelected: Boolean, unionAccount: UnionAccount) {
        // Only the selected case repaints here. Calling updateTabSelection(false) would highlight
        // the phone card, which bindDeputyAccount handles itself.
        if (isSelected) {
            updateTabSelection(true)
        }
        val userWxLayout = findViewById<View>(R.id.rl_user_wx_account)
        // Subtitle numbers are shown as follows: level 0 shows "0", other values go through
        // formatAmount. points and status above 999 show "999+", so 1500 shows as "999+" and 42 as
        // "42".
        userWxLayout.findViewById<TextView>(R.id.tv_subtitle).text = String.format(
            userWxLayout.string(R.string.uci_account_merge_amount_info),
            if (unionAccount.level == 0) "0" else formatAmount(unionAccount.level),
            if (unionAccount.points > 999) "999+" else unionAccount.points.toString(),
            if (unionAccount.status > 999) "999+" else unionAccount.status.toString()
        )
        userWxLayout.findViewById<TextView>(R.id.tv_title).text =
            unionAccount.nickname.toString()
        userWxLayout.findViewById<TextView>(R.id.tv_id).text =
            unionAccount.openId.toString()
        Glide.with(userWxLayout.context).load(unionAccount.avatarUrl)
            .placeholder(R.mipmap.usercenter_shop_drawer_default_avatar_bg)
            .into(userWxLayout.findViewById<ImageView>(R.id.iv_icon))

        // A tap on the card that is already selected returns early. Otherwise the tap repaints
        // both cards, records ACCOUNT_WX and refreshes the hint texts.
        userWxLayout.clickWithTrigger {
            if (selectType == ACCOUNT_WX) {
                return@clickWithTrigger
            }
            updateTabSelection(true)
            selectType = ACCOUNT_WX
            updateDescription(selectType)
        }
    }

    /**
     * 绑定辅账号
     */
    private fun bindDeputyAccount(isSelected: Boolean, phoneAccount: PhoneAccount) {
        if (isSelected) {
            updateTabSelection(false)
        }
        val userWxLayout = findViewById<View>(R.id.rl_user_mobile_account)
        // This mirrors the union card, but takes the three numbers from accountStatus, accountType
        // and accountLevel, with the same "0" and "999+" rules.
        userWxLayout.findViewById<TextView>(R.id.tv_subtitle).text = String.format(
            userWxLayout.string(R.string.uci_account_merge_amount_info),
            if (phoneAccount.accountStatus == 0) "0" else formatAmount(phoneAccount.accountStatus),
            if (phoneAccount.accountType > 999) "999+" else phoneAccount.accountType.toString(),
            if (phoneAccount.accountLevel > 999) "999+" else phoneAccount.accountLevel.toString()
        )
        // The phone number is the card title and the nickname fills the id line, the reverse of
        // the union card's layout.
        userWxLayout.findViewById<TextView>(R.id.tv_title).text =
            phoneAccount.phone.toString()
        userWxLayout.findViewById<TextView>(R.id.tv_id).text =
            phoneAccount.nickname.toString()
        Glide.with(userWxLayout.context).load(phoneAccount.avatar)
            .placeholder(R.mipmap.usercenter_shop_drawer_default_avatar_bg)
            .into(userWxLayout.findViewById<ImageView>(R.id.iv_icon))

        // A tap on this card while ACCOUNT_PHONE is already chosen returns early. Otherwise the
        // tap switches the selection to the phone card and refreshes the hint texts.
        userWxLayout.clickWithTrigger {
            if (selectType == ACCOUNT_PHONE) {
                return@clickWithTrigger
            }
            updateTabSelection(false)
            selectType = ACCOUNT_PHONE
            updateDescription(selectType)
        }
    }

    /**
     * 切换选中状态
     */
    private fun updateTabSelection(isSelected: Boolean) {
        // One flag drives both cards at once. true gives the union card the selected background
        // and visible check, gives the phone card the unselected background with its check hidden,
        // and shows the main-selected image. false does the mirror image. The two cards therefore
        // never both appear selected.
        val userWxLayout = findViewById<View>(R.id.rl_user_wx_account)
        userWxLayout.setBackgroundResource(
            if (isSelected) {
                R.drawable.usercenter_shape_account_selected_bg
            } else {
                R.drawable.usercenter_shape_account_unselect_bg
            }
        )
        val wxAccountCheckedIv = userWxLayout.findViewById<View>(R.id.iv_checked)
        wxAccountCheckedIv.setVisibilityState(isSelected)

        val userMobileLayout = findViewById<View>(R.id.rl_user_mobile_account)
        userMobileLayout.setBackgroundResource(
            if (isSelected) {
                R.drawable.usercenter_shape_account_unselect_bg
            } else {
                R.drawable.usercenter_shape_account_selected_bg
            }
        )

        val mobileAccountCheckedIv = userMobileLayout.findViewById<View>(R.id.iv_checked)
        mobileAccountCheckedIv.setVisibilityState(!isSelected)

        val checkIv = findViewById<ImageView>(R.id.iv_check)
        checkIv.setImageResource(
            if (isSelected) {
                R.drawable.usercenter_account_merge_main_selected
            } else {
                R.drawable.usercenter_account_merge_sub_selected
            }
        )
    }

    /**
     * 物理返回键
     */
    override fun onBackPressed() {
        // The back icon routes here as well. Both exits therefore run super.onBackPressed() and
        // then notifyBack().
        super.onBackPressed()
        notifyBack()
    }

    /**
     * UN_SELECT is the value before any argument is read. The card handlers only ever set
     * ACCOUNT_WX or ACCOUNT_PHONE.
     */
    companion object {
        const val UN_SELECT = 0
        const val ACCOUNT_WX = 1
        const val ACCOUNT_PHONE = 2
    }
}
