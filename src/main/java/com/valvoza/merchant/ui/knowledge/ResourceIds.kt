/*
 * Re-exports selected ids, layouts and a mipmap from R as const vals, grouped under lowercase
 * objects that copy R's own nested class names, so that ResourceIds.id.cancel reads like
 * R.id.cancel. Because of const, every referenced R field must be a compile-time constant.
 */
package com.valvoza.merchant.ui.knowledge

import com.valvoza.merchant.ui.knowledge.R

/**
 * The module's resources by kind, over R.
 */
object ResourceIds {
    object id {
        const val cancel = R.id.cancel
        const val iv_tmp_add_img = R.id.iv_tmp_add_img
        const val iv_upload_cover = R.id.iv_upload_cover
        const val kld_bind_close_iv = R.id.kld_bind_close_iv
        const val kld_bind_rv = R.id.kld_bind_rv
        const val kld_live_cancel_iv = R.id.kld_live_cancel_iv
        const val kld_live_free_item = R.id.kld_live_free_item
        const val kld_live_pay_item = R.id.kld_live_pay_item
        const val kld_live_psword_item = R.id.kld_live_psword_item
        const val tv_photo_album = R.id.tv_photo_album
        const val tv_photograph = R.id.tv_photograph
        const val tv_sell_way = R.id.tv_sell_way
    }
    object layout {
        const val dialog_kld_selector_pay = R.layout.dialog_kld_selector_pay
        const val dialog_know_bind = R.layout.dialog_know_bind
        const val dialog_video_pic = R.layout.dialog_video_pic
    }
    object mipmap {
        const val ic_cover_upload_failed = R.mipmap.ic_cover_upload_failed
    }
}
