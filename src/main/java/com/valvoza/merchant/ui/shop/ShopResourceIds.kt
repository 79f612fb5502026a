/*
 * Exposes the shop module's generated R values as constants grouped by kind, so callers write for
 * example ShopResourceIds.IdRes.close instead of R.id.close. Each constant equals the R field it
 * names. Renaming or removing a resource therefore needs the matching line here changed too, or
 * this object stops compiling.
 */
package com.valvoza.merchant.ui.shop

/**
 * The shop module's resources by kind, over R.
 */
object ShopResourceIds {
    /**
     * View ids, kept in alphabetical order. A name here is exactly the id's name in the layouts.
     */
    object IdRes {
        const val achievementLay = R.id.achievementLay
        const val achievement_bg = R.id.achievement_bg
        const val achievement_data = R.id.achievement_data
        const val achievement_text = R.id.achievement_text
        const val cancelButton = R.id.cancelButton
        const val close = R.id.close
        const val close_dialog = R.id.close_dialog
        const val confirmButton = R.id.confirmButton
        const val friend_share = R.id.friend_share
        const val iv_check = R.id.iv_check
        const val ll_check = R.id.ll_check
        const val save_image = R.id.save_image
        const val shop_icon = R.id.shop_icon
        const val shop_name = R.id.shop_name
        const val shop_name_title = R.id.shop_name_title
        const val shop_qr_code = R.id.shop_qr_code
        const val tv_title = R.id.tv_title
        const val tv_url = R.id.tv_url
        const val unit = R.id.unit
        const val wechat_share = R.id.wechat_share
    }

    /**
     * Dialog layouts. The "2" suffix is only part of the object's name and adds no meaning.
     */
    object LayoutRes2 {
        const val dialog_shop_achievement_share = R.layout.dialog_shop_achievement_share
        const val dialog_shop_bind_wx = R.layout.dialog_shop_bind_wx
        const val dialog_shop_bind_wx_reconfirm = R.layout.dialog_shop_bind_wx_reconfirm
        const val dialog_shop_hint = R.layout.dialog_shop_hint
    }

    /**
     * Drawables, among them the selected and unselected check icons, which are swapped as a pair.
     */
    object DrawableRes2 {
        const val bg_achievement_course = R.drawable.bg_achievement_course
        const val bg_achievement_operation = R.drawable.bg_achievement_operation
        const val bg_achievement_study = R.drawable.bg_achievement_study
        const val bg_achievement_user = R.drawable.bg_achievement_user
        const val ic_check_selected = R.drawable.ic_check_selected
        const val ic_check_unselected = R.drawable.ic_check_unselected
        const val ic_shop_course = R.drawable.ic_shop_course
        const val ic_shop_live = R.drawable.ic_shop_live
        const val ic_shop_order = R.drawable.ic_shop_order
    }
}
