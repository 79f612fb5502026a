/*
 * Binds one account-merge row for a shop: the shop code and brand logo, then two account panels,
 * the primary one filled from unionAccount and the deputy one from phoneAccount. onBindData first
 * resets both panels to the unselected look. It then calls setPrimaryUI and setDeputyUI, which
 * fill their panel and, when data.count names them, call applyAccountState to mark that panel
 * selected. A tap on a panel calls applyAccountState directly and writes the choice back into
 * data.count, so the item holds the selection and a later bind redraws it.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.getViewString
import app.ext2.setGone
import app.ext2.setOnClickAction
import app.ext2.setVisible
import app.ext2.setVisibilityState
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.user.center.UserCenterResources
import com.valvoza.merchant.ui.user.center.model.SingeShopItem
import com.valvoza.merchant.ui.user.center.utils.formatAmount

class AccountMergeBinder : MultiTypeBinder<SingeShopItem>() {

    override fun getLayoutId(): Int = UserCenterResources.layout.item_account_merge

    override fun AdapterHolder.onBindData(
        data: SingeShopItem,
        position: Int
    ) {
        itemView.findViewById<TextView>(UserCenterResources.id.shopCode)
            .text = data.code
        itemView.findViewById<QMUIRadiusImageView2>(UserCenterResources.id.brandImage)
            .also {
                Glide.with(it.context)
                    .load(data.brand)
                    .placeholder(UserCenterResources.mipmap.ic_default_logo)
                    .into(it)
            }

        // Both backgrounds and badges are reset first because holders are reused. `applyAccountState` runs
        // only when count is 1 or 2, so with count 0 a recycled row would otherwise keep a
        // selected background and badge.
        itemView.findViewById<View>(UserCenterResources.id.primaryAccount)
            .setBackgroundResource(UserCenterResources.drawable.bg_account_merge_normal)
        itemView.findViewById<View>(UserCenterResources.id.deputyAccount)
            .setBackgroundResource(UserCenterResources.drawable.bg_account_merge_normal)
        // These are the same panels whose backgrounds were just reset. The badge is looked up
        // inside each panel because both panels hold a view with the same selectedIcon id.
        val primaryConstraint: View = itemView.findViewById(UserCenterResources.id.primaryAccount)
        val deputyConstraint: View = itemView.findViewById(UserCenterResources.id.deputyAccount)
        primaryConstraint.findViewById<View>(UserCenterResources.id.selectedIcon).setVisibilityState(false)
        deputyConstraint.findViewById<View>(UserCenterResources.id.selectedIcon).setVisibilityState(false)
        val arrowsImage: ImageView = itemView.findViewById(UserCenterResources.id.arrowsIcon)
        // count: 1 = primary account chosen, 2 = deputy account chosen, 0 = none
        setPrimaryUI(primaryConstraint, deputyConstraint, arrowsImage, data.count == 1, data)
        // Primary is filled before deputy. Since count cannot be 1 and 2 at once, at most one of
        // these calls marks a panel selected.
        setDeputyUI(primaryConstraint, deputyConstraint, arrowsImage, data.count == 2, data)
        // With no account chosen the arrow is hidden and the divider shown; any non-zero count
        // hides the divider and shows the arrow.
        if (data.count == 0) {
            arrowsImage.setGone()
            itemView.findViewById<View>(UserCenterResources.id.line).setVisible()
        } else {
            itemView.findViewById<View>(UserCenterResources.id.line).setGone()
            arrowsImage.setVisible()
        }
    }

    /**
     * Gives the chosen panel the selected background and a visible badge and the other panel the
     * normal ones, so the two panels are always opposite, then picks the arrow image. Example:
     * isPrimaryActive = false puts bg_account_merge_selected and a visible badge on the deputy
     * panel and shows ic_account_merge_arrow_deputy.
     */
    private fun applyAccountState(
        primaryAccount: View,
        deputyAccount: View,
        arrowsIcon: ImageView,
        isPrimaryActive: Boolean
    ) {
        primaryAccount.setBackgroundResource(
            if (isPrimaryActive) UserCenterResources.drawable.bg_account_merge_selected else UserCenterResources.drawable.bg_account_merge_normal
        )
        val selectedIconId = UserCenterResources.id.selectedIcon
        val primaryBadge: View = primaryAccount.findViewById(selectedIconId)
        primaryBadge.setVisibilityState(isPrimaryActive)
        deputyAccount.setBackgroundResource(
            if (isPrimaryActive) UserCenterResources.drawable.bg_account_merge_normal else UserCenterResources.drawable.bg_account_merge_selected
        )
        val deputyBadge: View = deputyAccount.findViewById(selectedIconId)
        deputyBadge.setVisibilityState(!isPrimaryActive)
        arrowsIcon.setImageResource(
            if (isPrimaryActive) UserCenterResources.drawable.ic_account_merge_arrow_primary else UserCenterResources.drawable.ic_account_merge_arrow_deputy
        )
        arrowsIcon.setVisible()
        // The divider is found by walking up from the arrow, because this method receives only the
        // panels and the arrow, not itemView. If no ancestor holds the divider, nothing is hidden.
        findInRow(arrowsIcon, UserCenterResources.id.line)?.setGone()
    }

    /**
     * Each ancestor's findViewById searches that ancestor and its whole subtree, so the nearest
     * ancestor containing the id wins. Returns null once the parent chain reaches something that
     * is not a View.
     */
    private fun findInRow(view: View, id: Int): View? {
        var parent = view.parent
        while (parent is View) {
            parent.findViewById<View>(id)?.let { return it }
            parent = (parent as View).parent
        }
        return null
    }

    /**
     * isDeputyColor is true when data.count is 2.
     */
    private fun setDeputyUI(
        primaryConstraint: View,
        deputyConstraint: View,
        arrowsImage: ImageView,
        isDeputyColor: Boolean,
        data: SingeShopItem
    ) {
        if (isDeputyColor) {
            applyAccountState(
                primaryConstraint,
                deputyConstraint,
                arrowsImage,
                isPrimaryActive = false
            )
        }
        // An amount of 0 shows as "0"; any other amount goes through formatAmount. User and
        // product counts above 999 are capped, so 999 stays "999" while 1000 becomes "999+".
        val info =
            deputyConstraint.getViewString(UserCenterResources.string.uci_account_merge_amount_info)
                .format(
                    if (data.phoneAccount.amount == 0) "0" else formatAmount(data.phoneAccount.amount),
                    if (data.phoneAccount.userCount <= 999) data.phoneAccount.userCount
                        .toString() else "999+",
                    if (data.phoneAccount.productCount <= 999) data.phoneAccount.productCount
                        .toString() else "999+",
                )
        deputyConstraint.findViewById<TextView>(UserCenterResources.id.amountInfo)
            .text = info
        deputyConstraint.findViewById<TextView>(UserCenterResources.id.accountName).text =
            data.phoneAccount.name.toString()
        deputyConstraint.findViewById<TextView>(UserCenterResources.id.accountShopId).text =
            data.phoneAccount.shopId.toString()
        deputyConstraint.findViewById<View>(UserCenterResources.id.disabledTag)
            .setVisibilityState(data.phoneAccount.disabled)
        deputyConstraint.findViewById<ImageView>(UserCenterResources.id.accountLogo)
            .also {
                Glide.with(deputyConstraint.context)
                    .load(data.phoneAccount.logo)
                    .placeholder(UserCenterResources.mipmap.ic_default_logo)
                    .into(it)
            }
        // The listener is set again on every bind and captures this bind's data and views. A tap
        // switches only when deputy is not already chosen, the deputy account is not disabled and
        // the item is featured; otherwise it does nothing.
        deputyConstraint.setOnClickAction {
            if (data.count != 2 && !data.phoneAccount.disabled && data.featured) {
                applyAccountState(
                    primaryConstraint,
                    deputyConstraint,
                    arrowsImage,
                    isPrimaryActive = false
                )
                // Storing count in the item keeps the choice across rebinds; the views were
                // already updated directly just above.
                data.count = 2
            }
        }
    }

    /**
     * Mirror of setDeputyUI for the primary panel, using data.unionAccount, count 1 and the same
     * number formatting.
     */
    private fun setPrimaryUI(
        primaryConstraint: View,
        deputyConstraint: View,
        arrowsImage: ImageView,
        isPrimaryColor: Boolean,
        data: SingeShopItem
    ) {
        if (isPrimaryColor) {
            applyAccountState(
                primaryConstraint,
                deputyConstraint,
                arrowsImage,
                isPrimaryActive = true
            )
        }
        val info =
            primaryConstraint.getViewString(UserCenterResources.string.uci_account_merge_amount_info)
                .format(
                    if (data.unionAccount.amount == 0) "0" else formatAmount(data.unionAccount.amount),
                    if (data.unionAccount.userCount <= 999) data.unionAccount.userCount
                        .toString() else "999+",
                    if (data.unionAccount.productCount <= 999) data.unionAccount.productCount
                        .toString() else "999+",
                )
        primaryConstraint.findViewById<TextView>(UserCenterResources.id.amountInfo).text = info
        primaryConstraint.findViewById<TextView>(UserCenterResources.id.accountName).text =
            data.unionAccount.name.toString()
        primaryConstraint.findViewById<TextView>(UserCenterResources.id.accountShopId).text =
            data.unionAccount.shopId.toString()
        primaryConstraint.findViewById<View>(UserCenterResources.id.disabledTag)
            .setVisibilityState(data.unionAccount.disabled)
        primaryConstraint.findViewById<ImageView>(UserCenterResources.id.accountLogo)
            .also {
                Glide.with(primaryConstraint.context).load(data.unionAccount.logo)
                    .placeholder(UserCenterResources.mipmap.ic_default_logo)
                    .into(it)
            }
        primaryConstraint.setOnClickAction {
            // Same guard as the deputy tap: a disabled union account or a non-featured item
            // ignores the tap.
            if (data.count != 1 && !data.unionAccount.disabled && data.featured) {
                applyAccountState(
                    primaryConstraint,
                    deputyConstraint,
                    arrowsImage,
                    isPrimaryActive = true
                )
                data.count = 1
            }
        }
    }
}
