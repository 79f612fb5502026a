/*
 * Shows a bottom popup that renders a shop achievement card, turns it into a bitmap, and lets the
 * user save that bitmap to the album or share it to WeChat chats or Moments. onCreate fills the
 * card's views from the constructor values, picking a background and a headline by achievement
 * type. It then builds a QR code for the shop URL. Once the code is set, it snapshots the card and
 * attaches the save and share handlers, which all reuse that one bitmap. Views are looked up
 * through a per-id cache.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.sdk.ui.tools.permission.requestPermission
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import ui.dp2px
import app.ext2.gone
import com.valvoza.base.tools.ext.asyncWithLifecycle
import app.ext2.onClick
import com.valvoza.base.tools.ext.then
import com.valvoza.base.tools.ext.saveToAlbum
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.tools.utils.BitmapUtils
import com.valvoza.merchant.ui.shop.ShopResourceIds
import kotlinx.coroutines.GlobalScope

/**
 * Popup for one achievement; pageContext must be a FragmentActivity, because onCreate later casts
 * it to FragmentActivity, LifecycleOwner and Activity.
 */
class ShopAchievementShareDialog(
    private val pageContext: Context,
    private val shopName: String,
    private val shopUrl: String,
    private val shopIcon: String,
    private val achievementData: String,
    private val unit: String?,
    private val type: Int,//1运营时长 2累计用户 3累计学习 4课程数量
    private val closeBtnClick: () -> Unit,
) :
    BottomPopupView(pageContext) {

    /**
     * Keyed by view id; filled lazily by findCachedView and emptied only by clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf() // 视图缓存

    override fun getImplLayoutId() = ShopResourceIds.LayoutRes2.dialog_shop_achievement_share

    override fun onCreate() {
        super.onCreate()
        // Bails out before any of the casts below; dismissing here means no view is bound and no
        // QR work starts.
        if (pageContext !is FragmentActivity) {
            dismiss()
            showToast("只能在FragmentActivity内使用")
            return
        }
        (findCachedView(ShopResourceIds.IdRes.shop_name_title) as TextView).apply {
            text = shopName
            when {
                // Names of up to 8 characters get 24sp; a 10-character name, for example, falls to
                // 18sp.
                shopName.length <= 8 -> {
                    textSize = 24f
                }
                else -> {
                    textSize = 18f
                }
            }
        }
        (findCachedView(ShopResourceIds.IdRes.achievement_data) as TextView).apply {
            text = achievementData
        }
        when {
            // With a null unit the view is hidden. With "天" it is shown and then hidden at once,
            // while the type 1 headline still appends it.
            unit != null -> {
                (findCachedView(ShopResourceIds.IdRes.unit) as TextView).apply {
                    text = unit
                    visible()
                    if (unit == "天") {
                        gone()
                    }
                }

            }
            else -> {
                (findCachedView(ShopResourceIds.IdRes.unit) as TextView).gone()
            }
        }
        // Any type other than 1 to 4 leaves the background and headline as the layout defines
        // them. Each branch appends unit before its own fixed suffix; only type 1 falls back to
        // "天" when unit is null.
        when (type) {
            1 -> {
                (findCachedView(ShopResourceIds.IdRes.achievement_bg) as RelativeLayout).apply {
                    background = ContextCompat.getDrawable(context, ShopResourceIds.DrawableRes2.bg_achievement_operation)
                }
                (findCachedView(ShopResourceIds.IdRes.achievement_text) as TextView).apply {
                    // 店铺运营时长突破\d天
                    text = "店铺运营时长突破${achievementData}${unit ?: "天"}"
                }
            }
            2 -> {
                (findCachedView(ShopResourceIds.IdRes.achievement_bg) as RelativeLayout).apply {
                    background = ContextCompat.getDrawable(context, ShopResourceIds.DrawableRes2.bg_achievement_user)
                }
                (findCachedView(ShopResourceIds.IdRes.achievement_text) as TextView).apply {
                    // 店铺累计用户突破\d人
                    text = "店铺累计用户突破${achievementData}${unit ?: ""}人"
                }
            }
            3 -> {
                (findCachedView(ShopResourceIds.IdRes.achievement_bg) as RelativeLayout).apply {
                    background = ContextCompat.getDrawable(context, ShopResourceIds.DrawableRes2.bg_achievement_study)
                }
                (findCachedView(ShopResourceIds.IdRes.achievement_text) as TextView).apply {
                    // 学员累计学习时长突破\d小时
                    text = "学员累计学习时长突破${achievementData}${unit ?: ""}小时"
                }
            }
            4 -> {
                (findCachedView(ShopResourceIds.IdRes.achievement_bg) as RelativeLayout).apply {
                    background = ContextCompat.getDrawable(context, ShopResourceIds.DrawableRes2.bg_achievement_course)
                }
                (findCachedView(ShopResourceIds.IdRes.achievement_text) as TextView).apply {
                    // 上架课程数量突破\d节
                    text = "上架课程数量突破${achievementData}${unit ?: ""}节"
                }
            }
        }
        findCachedView(ShopResourceIds.IdRes.shop_icon).apply {
            // Glide.with on this view ties the icon load to the popup rather than to the activity.
            Glide.with(this@ShopAchievementShareDialog).load(shopIcon) // 加载店铺图标
                .into(this as QMUIRadiusImageView) // 设置到圆角图片视图
        }
        (findCachedView(ShopResourceIds.IdRes.shop_name) as TextView).apply {
            text = shopName
        }
        // The first block builds a 40dp by 40dp QR bitmap from shopUrl, and its result arrives as
        // `it` in the `then` block. The save and share buttons get their click handlers only
        // inside that block.
        GlobalScope.asyncWithLifecycle(pageContext as LifecycleOwner) {
            BitmapUtils.createQrCode(shopUrl, dp2px(40f), dp2px(40f))
        } then {
            ((findCachedView(ShopResourceIds.IdRes.shop_qr_code) as ImageView)).setImageBitmap(it)
            // The snapshot is taken after the QR image is set, so the saved or shared image
            // includes it. It is captured once, so later view changes do not reach it.
            val bitmap =
                captureView(findCachedView(ShopResourceIds.IdRes.achievementLay) as RelativeLayout)
            (findCachedView(ShopResourceIds.IdRes.save_image) as LinearLayout).onClick {
                // If write-storage permission is already granted, the image is saved directly.
                // Otherwise an explanation dialog runs first, and saving happens only from the
                // requestPermission callback after the user confirms.
                if (ContextCompat.checkSelfPermission(
                        pageContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    saveToAlbum(bitmap)
                } else {
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "保存图片到本机需要请求使用存储权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        confirmString = "允许",
                        cancelString = "拒绝",
                        onCancel = {},
                        onConfirm = {
                            (pageContext as FragmentActivity).requestPermission(
                                "没有文件写入权限，无法下载文件",
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {
                                saveToAlbum(bitmap)
                            }
                        }
                    )
                }
            }
            (findCachedView(ShopResourceIds.IdRes.wechat_share) as LinearLayout).onClick {
                // Both share buttons send the same bitmap; only the target platform differs.
                ShareHelper.shareImage(
                    pageContext as Activity,
                    XESharePlatform.WECHAT_CHATS,
                    bitmap
                )
            }
            (findCachedView(ShopResourceIds.IdRes.friend_share) as LinearLayout).onClick {
                ShareHelper.shareImage(
                    pageContext as Activity,
                    XESharePlatform.WECHAT_MOMENTS,
                    bitmap
                )
            }
        }
        (findCachedView(ShopResourceIds.IdRes.close) as TextView).onClick {
            // The caller's callback runs before the popup is dismissed.
            closeBtnClick()
            dismiss()
        }
    }

    /**
     * 清除已找到的所有视图的缓存。
     */
    fun clearViewCache() {
        // After clearing, each id is resolved again through findViewById on its next lookup.
        viewCache.clear()
    }

    /**
     * 根据视图的id获取视图。
     *
     * 优先从缓存中获取视图；未命中时根据id在当前布局中查找视图，并将其添加到缓存中。
     *
     * @param id 视图的id
     * @return 找到的视图，如果未找到则返回null
     */
    fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null }

    /**
     * The view must already be laid out with a nonzero size, since Bitmap.createBitmap rejects a
     * zero width or height. The bitmap matches the view's current pixel size.
     */
    private fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun saveToAlbum(bitmap: Bitmap) {
        // A null first argument or a null uri counts as failure. The popup is dismissed on both
        // outcomes, after a toast.
        bitmap.saveToAlbum(pageContext) { s, uri ->
            if (s == null || uri == null) {
                showToast("保存失败")
                dismiss()
            } else {
                showToast("保存成功")
                dismiss()
            }

        }
    }
}
