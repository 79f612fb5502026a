/*
 * Shows a centered popup for a shop where the user has two accounts, letting them either merge the
 * accounts or pick one to enter. onCreate wires the close and merge-hint clicks, fills the two
 * account cards from multiUsers, then picks the mode from shopAccountItem.isEnabled: merge mode
 * through showAccountMergeUI, or account-picker mode through setMergeVisibility. updateMergeState
 * switches between the two layouts and rewrites the title on each call. Each choice leaves through
 * a constructor callback: onMergeAccount, onCanceled, or onUserSelected with an AuthResult built
 * from appId, the chosen userId and, when a card's course or live hint is tapped, course options.
 */
package com.valvoza.app.ui.common.shop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.ui.common.R
import com.valvoza.app.ui.common.api.ShopAccountItem
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.base.theme.ThemeColors
import app.ext2.applyTextStyle
import app.json.getGson
import app.ext2.loadImage
import app.ext2.gone as makeHidden
import app.ext2.visible as makeVisible
import app.ext2.onClick
import app.ext2.showIf
import com.valvoza.base.tools.view.prepareClick
import com.valvoza.base.tools.view.setDrawables
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.sdk.core.service.shop.ShopAccountInfo

/**
 * 多用户选择弹窗
 */
@SuppressLint("ViewConstructor")
class MultiUserDialog(
    context: Context,
    private val appId: String,
    private val multiUsers: List<ShopAccountInfo.ShopAccount>,
    private val shopAccountItem: ShopAccountItem,
    private val onMergeAccount: () -> Unit,
    private val onCanceled: () -> Unit,
    private val onUserSelected: (AuthResult) -> Unit,
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.H1

    override fun onCreate() {
        super.onCreate()
        initListeners()
        initTipTitle()
        bindUserInfoViews()
        // When isEnabled is true the dialog opens in merge mode. Otherwise it opens in picker mode
        // with the unsupported-merge link shown, while the 不合并 path later opens picker mode with
        // it hidden.
        if (shopAccountItem.isEnabled) {
            showAccountMergeUI()
        } else {
            setMergeVisibility(true)
        }
    }

    private fun initListeners() {
        // 关闭弹窗
        findViewById<ImageView>(R.id.A3).apply {
            prepareClick()
            onClick {
                // onCanceled is passed to dismissWith, so the caller is notified as part of the
                // popup closing.
                dismissWith { notifyCanceled() }
            }
        }
        // 去合井
        findViewById<TextView>(R.id.o8).apply {
            onClick {
                // The flags are tested in this order and the first true one picks the toast, so
                // the conflict message wins over the locked and unfinished-order messages. When no
                // flag is set, a generic refusal is shown.
                when {
                    shopAccountItem.isVisible -> ToastUtils.show("该店铺帐号冲突\n暂不支持合井")
                    shopAccountItem.isLocked -> ToastUtils.show("该店铺帐号异常\n暂不支持合并")
                    shopAccountItem.isChecked -> ToastUtils.show("你有未完成订单\n完成后进行【帐号合并】")
                    else -> ToastUtils.show("暂不支持合并")
                }
            }
        }
    }

    private fun initTipTitle() {
        val tipTitle = findViewById<TextView>(R.id.j5)
        // Only styles the title here; its text and colored digit are set later by
        // updateMergeState.
        tipTitle.applyTextStyle()
    }

    private fun notifyCanceled() {
        onCanceled()
    }

    /**
     * Builds course options from the live entry's id, subtitle, type and title, and hands them
     * with appId and userId to onUserSelected.
     */
    private fun onLivingSelected(userId: String, living: ShopAccountInfo.LivingInfo) {
        onUserSelected(
            AuthResult(
                appId,
                userId,
                CourseOptionsFactory.create(
                    appId,
                    living.id,
                    userId,
                    living.subtitle,
                    living.type,
                    living.title,
                    extra = living.extra
                )
            )
        )
    }

    /**
     * Has the same shape as onLivingSelected, but the course's ownerId fills the subtitle slot and
     * the type is the fixed value 4.
     */
    private fun onCourseSelected(userId: String, course: ShopAccountInfo.CourseInfo) {
        onUserSelected(
            AuthResult(
                appId,
                userId,
                CourseOptionsFactory.create(
                    appId,
                    course.id,
                    userId,
                    course.ownerId,
                    4,
                    course.title,
                    extra = course.extra
                )
            )
        )
    }

    /**
     * Selects the account with no course options; this runs when the card itself is tapped rather
     * than one of its hint lines.
     */
    private fun onPlainUserSelected(userId: String) {
        onUserSelected(AuthResult(appId, userId))
    }

    private fun bindUserInfoViews() {
        val userInfoViews = listOf(
            findViewById<View>(R.id.Cm),
            findViewById<View>(R.id.Dm)
        )
        // zip stops at the shorter list, so only the first two accounts get a card, and a view
        // without a matching account is left unbound.
        userInfoViews.zip(multiUsers).forEach { (view, account) ->
            view.onClick {
                onPlainUserSelected(account.userId)
            }
            // 店铺信息
            val icon = view.findViewById<QMUIRadiusImageView2>(R.id.Hh)
            icon.loadImage(
                account.logoUrl,
                placeholder = R.mipmap.z2,
                crossFade = true,
                circleCrop = false
            )
            val tvName = view.findViewById<TextView>(R.id.Lh)
            tvName.text = account.name
            // A status of 1 adds a right-hand badge. Any other value clears the badge explicitly,
            // so a drawable left from earlier binding does not remain.
            if (account.status == 1) {
                tvName.setDrawables(right = ThemeColors.getDrawable(R.mipmap.I1))
            } else {
                tvName.setDrawables(right = null)
            }
            val tvNotify = view.findViewById<TextView>(R.id.Eh)
            // Counts of 100 or more show as "99+": 150 unread becomes 99+ while 42 stays 42.
            // pendingCount is compared through toInt().
            tvNotify.text = String.format(
                ThemeColors.getString(R.string.W0),
                if (account.unreadCount < 100) account.unreadCount else "99+",
                if (account.pendingCount.toInt() < 100) account.pendingCount else "99+"
            )
            // 最近学习
            val courseLine = view.findViewById<View>(R.id.v4)

            val iconLiving = view.findViewById<LottieAnimationView>(R.id.Da)

            val tvLivingHint = view.findViewById<TextView>(R.id.Ca)

            val tvLearnHint = view.findViewById<TextView>(R.id.X9)

            // Course JSON that is null or not a JSON object yields no course, and the code falls
            // through to the live check.
            val courseInfo = if (account.courseJson?.isJsonObject == true) {
                val gson = getGson(true)
                gson.fromJson<ShopAccountInfo.CourseInfo>(
                    account.courseJson,
                    object : TypeToken<ShopAccountInfo.CourseInfo>() {}.type
                )
            } else {
                null
            }
            // A course takes precedence: its title goes in the animated hint line, the other hint
            // is hidden, and the live JSON is never parsed.
            if (courseInfo != null) {
                courseLine.makeVisible()
                tvLearnHint.makeHidden()
                iconLiving.makeVisible()
                iconLiving.playAnimation()
                tvLivingHint.makeVisible()
                tvLivingHint.prepareClick()
                tvLivingHint.onClick { onCourseSelected(account.userId, courseInfo) }
                tvLivingHint.text = String.format(
                    ThemeColors.getString(R.string.V0),
                    courseInfo.title
                )
            } else {
                val livingInfo = if (account.livingJson?.isJsonObject == true) {
                    val gson = getGson(true)
                    gson.fromJson<ShopAccountInfo.LivingInfo>(
                        account.livingJson,
                        object : TypeToken<ShopAccountInfo.LivingInfo>() {}.type
                    )
                } else {
                    null
                }
                // With a live entry, the static hint line is used and the animation views are
                // hidden. With neither a course nor a live entry, the whole recent-learning row is
                // hidden.
                if (livingInfo != null) {
                    courseLine.makeVisible()
                    tvLearnHint.makeVisible()
                    tvLearnHint.prepareClick()
                    tvLearnHint.onClick { onLivingSelected(account.userId, livingInfo) }
                    tvLearnHint.text = String.format(
                        ThemeColors.getString(R.string.U0),
                        livingInfo.title
                    )
                    iconLiving.makeHidden()
                    tvLivingHint.makeHidden()
                } else {
                    courseLine.makeHidden()
                    tvLearnHint.makeHidden()
                    iconLiving.makeHidden()
                    tvLivingHint.makeHidden()
                }
            }
        }
    }

    /**
     * Puts the dialog into merge mode, wires the merge and decline actions, and fills the
     * side-by-side account views.
     */
    private fun showAccountMergeUI() {
        // 确定
        findViewById<TextView>(R.id.jl).applyTextStyle()

        findViewById<TextView>(R.id.Re).applyTextStyle()
        findViewById<TextView>(R.id.N4).applyTextStyle()

        updateMergeState(true)

        // 合井按钮
        val mergeBtn = findViewById<ShapeRelativeLayout>(R.id.qi)
        mergeBtn.onClick { onMergeAccount() }

        // 不合井
        val tvNoMerge = findViewById<TextView>(R.id.ad)
        // Declining switches to picker mode with the unsupported-merge link hidden.
        tvNoMerge.onClick { setMergeVisibility(false) }

        // Index 0 fills the primary slot. Each later account writes into the same secondary views,
        // so the last account is the one left showing there.
        multiUsers.forEachIndexed { index, account ->
            bindAccountView(index == 0, account)
        }
    }

    /**
     * Shows or hides the merge link, and in both cases leaves the dialog in picker mode through
     * updateMergeState(false).
     */
    private fun setMergeVisibility(isMerge: Boolean) {
        val tvMerge = findViewById<TextView>(R.id.o8)
        tvMerge.applyTextStyle()
        // 暂不支持合井
        tvMerge.showIf(isMerge)
        updateMergeState(false)
    }

    private fun bindAccountView(primary: Boolean, account: ShopAccountInfo.ShopAccount) {
        // id is reused: first it selects the logo view, then the name view, and primary chooses
        // the slot each time.
        var id = if (primary) R.id.Se else R.id.O4

        findViewById<QMUIRadiusImageView2>(id)
            .loadImage(
                model = account.logoUrl,
                placeholder = R.mipmap.z2,
                crossFade = true,
                circleCrop = false
            )

        id = if (primary) R.id.Re else R.id.N4
        val userName = account.name
        findViewById<TextView>(id).text = userName
    }

    /**
     * Toggles between the merge section (u0) and the account list (Og), which is also disabled
     * while hidden. The title is rebuilt on every call.
     */
    private fun updateMergeState(isMergeOrLogin: Boolean) {
        findViewById<TextView>(R.id.j5).text = "你在该店铺有 2 个帐号\n" +
                if (isMergeOrLogin) "请合并后访问店铺" else "请选择帐号进行访问"
        // 帐号 合井
        findViewById<View>(R.id.u0).showIf(isMergeOrLogin)
        // 选择帐号
        findViewById<LinearLayout>(R.id.Og).apply {
            showIf(isMergeOrLogin.not())
            isEnabled = isMergeOrLogin.not()
        }
        val tipTitle = findViewById<TextView>(R.id.j5)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#1472FF"))
        val spannableString = SpannableString(tipTitle.text)
        // The span runs from index-2 up to index-1, which is the single character two places
        // before 个. In "你在该店铺有 2 个帐号" that character is the digit 2, because a space sits between
        // it and 个, so only the 2 takes the #1472FF color.
        val index = tipTitle.text.toString().indexOf("个")
        spannableString.setSpan(colorSpan, index - 2, index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipTitle.text = spannableString
    }
}
