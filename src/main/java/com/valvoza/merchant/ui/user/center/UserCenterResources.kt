/*
 * Re-exposes this module's R resource values as constants, grouped by resource kind in nested
 * objects whose lower-case names mirror R's own nested classes. Each constant equals its R value.
 * Some constant names differ from their resource names, so a rename in a layout or resource file
 * must be traced through the R side.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.merchant.ui.user.center.R

/**
 * The module's resources by kind, over R.
 */
object UserCenterResources {
    /**
     * DrawableRes is a separate group from drawable. default_avatar exists only here, so looking
     * it up under drawable does not compile.
     */
    object DrawableRes {
        const val default_avatar = R.drawable.default_avatar
    }
    /**
     * Text colours for a permission state, one for allowed and one for denied.
     */
    object color {
        const val permission_state_allowed = R.color.permission_state_allowed
        const val permission_state_denied = R.color.permission_state_denied
    }
    /**
     * Backgrounds for an account-merge row in its normal and selected states, plus the two arrow
     * icons, primary and deputy.
     */
    object drawable {
        const val bg_account_merge_normal = R.drawable.bg_account_merge_normal
        const val bg_account_merge_selected = R.drawable.bg_account_merge_selected
        const val ic_account_merge_arrow_deputy = R.drawable.ic_account_merge_arrow_deputy
        const val ic_account_merge_arrow_primary = R.drawable.ic_account_merge_arrow_primary
    }
    /**
     * Ids follow two naming schemes. Some are camelCase aliases of snake_case resource names, and
     * others keep their resource names exactly as declared.
     */
    object id {
        /**
         * account_logo is exposed as accountLogo; the entries from here through ivRedDotUpdate
         * follow the same camelCase renaming.
         */
        const val accountLogo = R.id.account_logo
        const val accountName = R.id.account_name
        const val accountShopId = R.id.account_shop_id
        const val addLayout = R.id.add_layout
        const val album = R.id.album
        const val amountInfo = R.id.amount_info
        const val arrowsIcon = R.id.arrows_icon
        const val brandImage = R.id.brand_image
        const val cancel = R.id.cancel
        const val cancelButton = R.id.cancel_button
        const val confirmButton = R.id.confirm_button
        const val container = R.id.container
        const val deputyAccount = R.id.deputy_account
        const val deviceDetail = R.id.device_detail
        const val deviceName = R.id.device_name
        const val dialogTitle = R.id.dialog_title
        const val disabledTag = R.id.disabled_tag
        const val ivRedDotUpdate = R.id.iv_red_dot_update
        const val line = R.id.line
        /**
         * The ll_ and tv_ ids keep their resource names unchanged, so the constant and the layout
         * id read the same.
         */
        const val ll_about_us = R.id.ll_about_us
        /**
         * pushStateSwitch is already camelCase in the resources, so here the constant and the
         * resource share one name, as titleBar does further down.
         */
        const val pushStateSwitch = R.id.pushStateSwitch
        const val ll_clear_cache = R.id.ll_clear_cache
        const val ll_data_share = R.id.ll_data_share
        const val ll_net_diagnosis = R.id.ll_net_diagnosis
        const val ll_permission_camera = R.id.ll_permission_camera
        const val ll_permission_memory = R.id.ll_permission_memory
        const val ll_permission_mic = R.id.ll_permission_mic
        const val ll_permission_phone = R.id.ll_permission_phone
        const val ll_sys_permission_setting = R.id.ll_sys_permission_setting
        const val ll_third_sdk = R.id.ll_third_sdk
        const val ll_user_info_collect = R.id.ll_user_info_collect
        const val logout = R.id.logout
        const val notifyDesc = R.id.notify_desc
        const val notifySwitch = R.id.notify_switch
        const val notifyTitle = R.id.notify_title
        const val primaryAccount = R.id.primary_account
        const val removeDevice = R.id.remove_device
        const val selectedIcon = R.id.selected_icon
        const val shopCode = R.id.shop_code
        /**
         * sll_multidevice keeps its resource name, unlike the nearby camelCase entries such as
         * shopCode and takePhotoTv.
         */
        const val sll_multidevice = R.id.sll_multidevice
        const val takePhotoTv = R.id.take_photo_tv
        const val titleBar = R.id.titleBar
        const val tv_cache_size = R.id.tv_cache_size
        const val tv_state_camera = R.id.tv_state_camera
        const val tv_state_memory = R.id.tv_state_memory
        const val tv_state_mic = R.id.tv_state_mic
        const val tv_state_phone = R.id.tv_state_phone
    }
    /**
     * Every layout constant keeps its resource name unchanged.
     */
    object layout {
        const val activity_user_detail_setting = R.layout.activity_user_detail_setting
        const val activity_user_system_permission = R.layout.activity_user_system_permission
        const val activity_user_third_info_share = R.layout.activity_user_third_info_share
        const val item_account_merge = R.layout.item_account_merge
        const val item_circle_notify = R.layout.item_circle_notify
        const val item_multidevice = R.layout.item_multidevice
        const val item_screen_shot_add = R.layout.item_screen_shot_add
        const val pop_cut_cancel = R.layout.pop_cut_cancel
        const val pop_pic_slt = R.layout.pop_pic_slt
    }
    /**
     * ic_default_logo is a mipmap, not a drawable, so it lives in its own group.
     */
    object mipmap {
        const val ic_default_logo = R.mipmap.ic_default_logo
    }
    /**
     * clear_cache is the only raw resource exposed here.
     */
    object raw {
        const val clear_cache = R.raw.clear_cache
    }
    /**
     * Strings keep their resource names, including the uci_ and user_ prefixes, so the two
     * prefixes sit side by side in one group.
     */
    object string {
        const val uci_account_merge_amount_info = R.string.uci_account_merge_amount_info
        const val uci_ask_clear_cache = R.string.uci_ask_clear_cache
        const val uci_ask_clear_cache_ing = R.string.uci_ask_clear_cache_ing
        const val uci_cancel = R.string.uci_cancel
        const val uci_clear_cache_success = R.string.uci_clear_cache_success
        const val uci_user_about_us = R.string.uci_user_about_us
        const val uci_user_clear_cache = R.string.uci_user_clear_cache
        const val user_phone_bound_title = R.string.user_phone_bound_title
        const val user_phone_unbound_title = R.string.user_phone_unbound_title
    }
}
