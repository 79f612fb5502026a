/*
 * Shows the detail of one collected personal-information item, read from the "UserInfoModel"
 * argument. The title comes from a format string filled with the type's text. The content appears
 * either as an image (avatar) or as text, followed by the purpose and one inflated row per usage
 * scene. Tapping the date row shows or hides the scenes container and swaps the arrow icon to
 * match.
 */
package com.valvoza.merchant.ui.user.center.compliance

import android.view.View
import android.widget.TextView
import app.ext2.applyStatusBarPadding
import app.ext2.getArgument
import app.ext2.gone
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.loadImage
import app.ext2.setSafeClick
import app.ext2.string
import app.ext2.visible
import com.valvoza.base.tools.view.resetLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.user.center.R
import kotlinx.android.synthetic.main.activity_user_info_collect2.*

/**
 * 个人信息收集详情页：展示单项信息的内容、用途和使用场景
 */
class UserInfoCollect2Activity : BaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_user_info_collect2

    // Stays null when the argument is missing; then no text is filled in, but the scene toggle
    // below is still wired up.
    var userInfoModel: UserInfoModel? = null

    override fun initData() {
        super.initData()
        immersiveStatusBar()
        applyStatusBarPadding(titleBar)
        userInfoModel = getArgument("UserInfoModel")
        userInfoModel?.let { model ->
            tv_title.text = String.format(
                string(R.string.uci_user_info_title),
                model.infoType.text
            )
            // For AVATAR the content is handed to loadImage on the logo view, and the text view is
            // hidden; every other type shows the content as plain text.
            if (model.infoType == InfoType.AVATAR) {
                uci_user_content.gone()
                uci_user_info_logo.visible()
                uci_user_info_logo.loadImage(model.infoData.content, R.mipmap.class_cir_default_bg)
            } else {
                uci_user_content.text = model.infoData.content
            }
            tv_purpose.text = model.infoData.purpose
            // Each scene string gets its own txt_item_subject row, so two scenes add two rows and
            // an empty list adds none.
            model.infoData.scenes.forEach { scene ->
                View.inflate(this, R.layout.txt_item_subject, null).apply {
                    findViewById<TextView>(R.id.tvSubject).text = scene
                }.let {
                    ll_scenes_container.addView(it)
                }
            }
        }

        ll_date.resetLayout()
        ll_date.setSafeClick {
            // The container's current visibility is the only toggle state, so the first tap's
            // result depends on its initial visibility in the layout.
            if (ll_scenes_container.visibility == View.VISIBLE) {
                ll_scenes_container.gone()
                iv_allow_icon.setImageResource(R.mipmap.sdk_user_collect_scene_close)
            } else {
                ll_scenes_container.visible()
                iv_allow_icon.setImageResource(R.mipmap.sdk_user_collect_scene_open)
            }
        }
    }
}
