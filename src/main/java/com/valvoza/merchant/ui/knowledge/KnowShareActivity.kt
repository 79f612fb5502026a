package com.valvoza.merchant.ui.knowledge

import app.ext2.StatusBarUtils
import app.ext2.loadImage
import app.qrcode.QrCodeUtil
import com.valvoza.base.ui.base.BaseActivity
import kotlinx.android.synthetic.main.kld_activity_share.*

/**
 * A course's QR code: its cover and title over a code of its link ("url", "title", "avatar").
 */
class KnowShareActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.kld_activity_share

    override fun initData() {
        super.initData()
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, contentView)
        back_icon.setOnClickListener { finish() }
        avatar.loadImage(intent.getStringExtra("avatar") ?: "", R.mipmap.appui_def_image_rect)
        title_tv.text = intent.getStringExtra("title") ?: ""
        qrcode.setImageBitmap(QrCodeUtil.createQrCode(intent.getStringExtra("url") ?: "", 480, 480, null))
    }
}
