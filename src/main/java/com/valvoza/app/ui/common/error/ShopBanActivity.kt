/*
 * Displays details of the shop user passed in under the shopUserInfo argument: avatar, nickname,
 * user ID and bound phone number. The avatar loads at once, while the phone number is fetched on
 * the IO dispatcher inside lifecycleScope. The result is cached in the phone field and then
 * written to the text views along with the nickname and ID. The copy button later reads those
 * views and the cached field to build three lines of clipboard text, so what it copies depends on
 * whether the lookup has finished.
 */
package com.valvoza.app.ui.common.error

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.ui.common.AppResources
import com.valvoza.app.ui.common.api.ShopUserInfo
import com.valvoza.base.tools.app.getArgument
import app.util.exception.showErrorMessage
import app.ext2.fitStatusBar
import app.ext2.immersiveStatusBar
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.shop.ShopApiByApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShopBanActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return AppResources.LayoutRes2.activity_shop_ban
    }

    /**
     * Holds the raw bound phone number from getBindPhone, unformatted. It stays null until the
     * lookup returns, or if the lookup returns null.
     */
    private var phone: String? = null

    override fun initData() {
        super.initData()
        this.immersiveStatusBar()
        this.fitStatusBar(findViewById<ConstraintLayout>(AppResources.IdRes.cl))
        // The screen needs a ShopUserInfo under the "shopUserInfo" key. Because the cast sits
        // before the try block, a missing value throws here.
        val shopUserInfo = this.getArgument<ShopUserInfo>("shopUserInfo") as ShopUserInfo
        try {
            ShopApiByApp.request(null, null)
            val icon = findViewById<QMUIRadiusImageView>(AppResources.IdRes.ivHead)
            val url = shopUserInfo.avatar

            val center = true

            // The avatar is center-cropped, uses the avatar placeholder mipmap and has no
            // cross-fade.
            icon.loadImage(
                model = url,
                placeholder = AppResources.MipmapRes.ic_avatar_placeholder,
                centerCrop = center,
                crossFade = false,
            )

            // The lookup runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed. A failure goes to showErrorMessage and leaves the three text views as
            // they were.
            lifecycleScope.launch {
                try {
                    val phone = withContext(Dispatchers.IO) {
                        LearnCenterApi.getBindPhone(
                            shopUserInfo.appId,
                            shopUserInfo.uId
                        )
                    }
                    // The number is cached before the UI update so the copy handler can read it
                    // later.
                    this@ShopBanActivity.phone = phone
                    withContext(Dispatchers.Main) {
                        val name = findViewById<TextView>(AppResources.IdRes.tvNickname)
                        name.text = "昵称: ${shopUserInfo.name}"
                        val phoneNumber = findViewById<TextView>(AppResources.IdRes.tvPhone)
                        // The check uses the formatted value. A null phone, or one that
                        // formatPhone turns blank, shows "绑定手机号: -".
                        val phone = phone?.let { StringUtils.formatPhone(it) }
                        if (phone.isNullOrBlank()) {
                            phoneNumber.text = "绑定手机号: -"
                        } else {
                            // The shown value is formatted again from the cached field, so it
                            // matches the value checked above.
                            phoneNumber.text = "绑定手机号: ${
                                this@ShopBanActivity.phone?.let {
                                    StringUtils.formatPhone(
                                        it
                                    )
                                }
                            }"
                        }
                        val uid = findViewById<TextView>(AppResources.IdRes.tvUid)
                        uid.text = "用户ID: ${shopUserInfo.uId}"
                    }
                } catch (e: Throwable) {
                    e.showErrorMessage()
                }
            }
            val titleBar = findViewById<TitleBar>(AppResources.IdRes.titleBar)
            titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
                override fun onBackClick() {
                    super.onBackClick()
                    finish()
                }
            })
            val copy = findViewById<ShapeTextView>(AppResources.IdRes.stvCopy)
            copy.onClick {
                // The copied text joins the nickname and user ID lines as currently displayed with
                // the unformatted cached phone. Before the lookup finishes, the phone part is
                // empty and the other two lines carry whatever those views held.
                val phone = phone ?: ""
                copyText(
                    findViewById<TextView>(AppResources.IdRes.tvNickname).text.toString() +
                            "\n" +
                            "绑定手机号: ${phone}" +
                            "\n" +
                            findViewById<TextView>(
                                AppResources.IdRes.tvUid
                            ).text.toString()
                )
            }

        } catch (e: Throwable) {
        }
    }

    /**
     * Puts plain text on the system clipboard with an empty label, then confirms with a toast.
     */
    private fun copyText(text: String) {
        // 获取剪贴板管理器：
        val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("", text)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        showToast("已复制到剪切板")
    }
}
