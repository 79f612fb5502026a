/*
 * Centered popup telling the user this device's account has no access to a shop, showing avatar,
 * nick and shop name, with re-login and re-select-shop actions. Each field is read by calling the
 * courseCheck supplier again, and each action button closes the popup before running its callback.
 */
package com.valvoza.student.ui.shopmain.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.appendColoredText as appendColorText
import app.ext2.viewColor as getColorInt
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.shopmain.R

class CourseCheckFailDialog(
    val activity: Context,
    val courseCheck: () -> CourseCheck,
    val onRelogin: () -> Unit,
    val onReSelShop: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_check_fail
    }

    override fun onCreate() {
        super.onCreate()
        // When the host is a destroyed Activity, setup stops here and the layout is left without
        // data or click handlers.
        if (activity is Activity && activity.isDestroyed) {
            return
        }

        val ivAvatar = findViewById<QMUIRadiusImageView2>(R.id.iv_head)
        // Falls back to the default avatar resource when the avatar image cannot be loaded.
        ivAvatar.loadImage(
            courseCheck().avatar,
            R.mipmap.ic_default_avatar
        )

        val tvName = findViewById<TextView>(R.id.tv_nick)
        tvName.text = courseCheck().nick

        val tvDesc = findViewById<TextView>(R.id.tv_desc)

        val messageText = "无访问权限，请重新登录。"
        // The description is appended as three colored runs, with the shop name highlighted
        // between normal-colored text.
        tvDesc.appendColorText("当前设备微信", tvDesc.getColorInt(R.color.text_normal))
        tvDesc.appendColorText(courseCheck().shopName, tvDesc.getColorInt(R.color.text_highlight))
        tvDesc.appendColorText(messageText, tvDesc.getColorInt(R.color.text_normal))

        val tvReSeleShop = findViewById<TextView>(R.id.tv_reSelShop)
        tvReSeleShop.visible()
        val tvReSeleShop2 = findViewById<TextView>(R.id.tv_reSelShop)
        tvReSeleShop2.onClick {
            // dismissWith runs the callback once dismissal finishes, so the next screen opens
            // after the popup has closed.
            dismissWith { onReSelShop.invoke() }
        }

        val confirmText = findViewById<ShapeTextView>(R.id.stv_confirm)
        confirmText.onClick {
            dismissWith { onRelogin.invoke() }
        }
    }

    /**
     * Values shown in the popup.
     */
    data class CourseCheck(val avatar: String, val nick: String, val shopName: String)
}
