/*
 * A bottom popup for sharing a live session as a poster. The user picks one of fourteen templates,
 * and the chosen poster is filled with shop details and a QR code of the share link. The poster
 * can then be sent to WeChat chats or Moments, or saved to the album, and the link can be copied.
 * The selected flag on each entry in templateUrls is the only selection state. Tapping a thumbnail
 * moves that flag, and refreshShareView rebuilds the poster inside plive_share_pic_layout. Saving
 * and sharing snapshot the contentView of that container's first child, so they rely on
 * refreshShareView having run, which onCreate does first.
 */
package com.valvoza.manager.ui.live.manage.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.tools.ext.bindData
import com.valvoza.base.tools.ext.divider
import ui.dp2px
import com.valvoza.base.tools.ext.linear
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.base.tools.ext.saveToAlbum
import app.ext2.setVisible
import com.valvoza.base.tools.ext.snapShot
import app.ext2.toast
import com.valvoza.base.tools.utils.BitmapUtils
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import app.galmenix.plugin.LiveSwitch
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.model.LiveInfo
import com.valvoza.manager.ui.live.model.ShareTemplate
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import org.jetbrains.anko.imageResource

/**
 * The only constructor takes a LiveInfo instead of a Context, and the popup uses the top activity
 * as its context.
 */
@SuppressLint("ViewConstructor")
class LiveShareDialog(val aliveInfo: LiveInfo) :
    BottomPopupView(ActivityUtils.getTopActivity()) {

    companion object {
        /**
         * Returns without showing anything when there is no top activity; otherwise XPopup shows
         * the dialog on top of that activity.
         */
        fun show(pushInfo: LiveInfo) {
            val activity = ActivityUtils.getTopActivity() ?: return
            XPopup.Builder(activity)
                .asCustom(LiveShareDialog(pushInfo))
                .show()
        }
    }


    /**
     * Each entry pairs a thumbnail mipmap with a poster layout. Only the first entry starts
     * selected, and refreshShareView needs one selected entry to exist. Selection stays single
     * because onItemClick clears every flag before setting one.
     */
    val templateUrls = arrayListOf(
        ShareTemplate(R.mipmap.plive_share_temp_01, R.layout.plive_item_qcode_t1, true),
        ShareTemplate(R.mipmap.plive_share_temp_02, R.layout.plive_item_qcode_t2),
        ShareTemplate(R.mipmap.plive_share_temp_03, R.layout.plive_item_qcode_t3),
        ShareTemplate(R.mipmap.plive_share_temp_04, R.layout.plive_item_qcode_t4),
        ShareTemplate(R.mipmap.plive_share_temp_05, R.layout.plive_item_qcode_t5),
        ShareTemplate(R.mipmap.plive_share_temp_06, R.layout.plive_item_qcode_t6),
        ShareTemplate(R.mipmap.plive_share_temp_07, R.layout.plive_item_qcode_t7),
        ShareTemplate(R.mipmap.plive_share_temp_08, R.layout.plive_item_qcode_t8),
        ShareTemplate(R.mipmap.plive_share_temp_09, R.layout.plive_item_qcode_t9),

        ShareTemplate(R.mipmap.plive_share_temp_10, R.layout.plive_item_qcode_t10),
        ShareTemplate(R.mipmap.plive_share_temp_11, R.layout.plive_item_qcode_t11),
        ShareTemplate(R.mipmap.plive_share_temp_12, R.layout.plive_item_qcode_t12),
        ShareTemplate(R.mipmap.plive_share_temp_13, R.layout.plive_item_qcode_t13),
        ShareTemplate(R.mipmap.plive_share_temp_14, R.layout.plive_item_qcode_t14)
    )

    /**
     * Does nothing when no template is selected, the container is empty, the poster has no
     * contentView or the snapshot is null. The result toast only reports success when the save
     * callback returns both a path and a uri.
     */
    private fun saveToAlbum() {
        val selectItem = templateUrls.firstOrNull { it.selected }
        if (selectItem != null) {
            // Child 0 is the only poster, because refreshShareView clears the container before
            // adding a new one.
            val view = findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).getChildAt(0)
            view?.findViewById<View>(R.id.contentView)?.let {
                val sharedBitmap = it.snapShot()
                if (sharedBitmap != null) {
                    sharedBitmap.saveToAlbum(context) { path, uri ->
                        if (path != null && uri != null) {
                            toast("保存成功")
                        } else {
                            toast("保存失败")
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshShareView() {
        // Clearing first keeps exactly one poster in the container, which is what child-0 lookups
        // in saving and sharing assume.
        findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).removeAllViews()
        val selectItem = templateUrls.firstOrNull { it.selected }
        // The parent is passed with attachToRoot false so the view gets the container's layout
        // params but is only added at the end, after all fields are filled.
        val templateView =
            LayoutInflater.from(context).inflate(selectItem!!.layoutRes, findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout), false)

        templateView.findViewById<ImageView>(R.id.head).apply {
            loadImage(aliveInfo.shopIcon, R.mipmap.appui_def_avatar_round, centerCrop = true, crossFade = false)
        }

        // The first four templates show the cover image on a background picture
        if (selectItem.layoutRes == R.layout.plive_item_qcode_t1 || selectItem.layoutRes == R.layout.plive_item_qcode_t2 || selectItem.layoutRes == R.layout.plive_item_qcode_t3 || selectItem.layoutRes == R.layout.plive_item_qcode_t4) {
            // Template 1 keeps the background from its own layout; templates 2 to 4 swap theirs
            // depending on LiveSwitch.enabled.
            if (selectItem.layoutRes == R.layout.plive_item_qcode_t2) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveSwitch.enabled) R.mipmap.plive_bg_template_2_q else R.mipmap.plive_bg_template_2
            } else if (selectItem.layoutRes == R.layout.plive_item_qcode_t3) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveSwitch.enabled) R.mipmap.plive_bg_template_3_q else R.mipmap.plive_bg_template_3
            } else if (selectItem.layoutRes == R.layout.plive_item_qcode_t4) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveSwitch.enabled) R.mipmap.plive_bg_template_4_q else R.mipmap.plive_bg_template_4
            }
            templateView.findViewById<ImageView>(R.id.iv).apply {
                loadImage(aliveInfo.coverImage, R.mipmap.appui_def_image_rect, centerCrop = true, crossFade = false)
            }
            // Both texts use the live-broadcast wording when LiveSwitch.enabled and the course
            // wording otherwise.
            templateView.findViewById<TextView>(R.id.name).text =
                if (LiveSwitch.enabled) "${aliveInfo.shopName} 邀请您一起观看直播" else "${aliveInfo.shopName} 邀请您一起看直播"
            templateView.findViewById<TextView>(R.id.tv_qcode_hint).text =
                if (LiveSwitch.enabled) "扫码查看此直播" else "扫码查看此课程"
        } else {
            // Templates 5 to 14 show the invite text, start time and shop name in separate fields
            // instead of a cover image.
            templateView.findViewById<TextView>(R.id.visit).text =
                if (LiveSwitch.enabled) "${aliveInfo.shopName} 邀请您一起观看直播" else "${aliveInfo.shopName} 邀请您一起看直播"
            templateView.findViewById<TextView>(R.id.tv_qcode_hint).text =
                if (LiveSwitch.enabled) "扫码查看此直播" else "扫码查看此课程"
            // substringBeforeLast drops the last colon-separated part, so "19:30:00" shows as
            // "19:30". A time with no colon is shown whole.
            templateView.findViewById<TextView>(R.id.startTime).text =
                "直播时间：${
                    aliveInfo.startTime.substringBeforeLast(':')
                }"
            templateView.findViewById<TextView>(R.id.name).text = aliveInfo.shopName
            // The speaker field is always shown empty.
            templateView.findViewById<TextView>(R.id.speaker).text = ""
            // This overwrites the hint set just above, so the long-press wording is what these
            // templates show.
            templateView.findViewById<TextView>(R.id.tv_qcode_hint).text =
                if (LiveSwitch.enabled) "长按识别二维码参与直播" else "长按识别二维码参与课程直播"
        }

        templateView.findViewById<TextView>(R.id.nameShop).text = "来自：${aliveInfo.shopName}"
        templateView.findViewById<TextView>(R.id.title).text = aliveInfo.title
        // The QR code encodes shareUrl as a 58dp square bitmap.
        val bitmap = BitmapUtils
            .createQrCode(aliveInfo.shareUrl, dp2px(58f), dp2px(58f))
        templateView.findViewById<ImageView>(R.id.qrcode).setImageBitmap(bitmap)
        findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).addView(templateView)
    }

    /**
     * The poster is built before the list is bound so that the initially selected template is
     * visible at once.
     */
    override fun onCreate() {

        refreshShareView()
        findViewById<RecyclerView>(R.id.plive_share_type_rv)
            .linear()
            .divider(0, dp2px(12f))
            .bindData(templateUrls, R.layout.plive_share_item_view) { holder, item, _ ->
                holder.getView<ImageView>(R.id.plive_share_item_img)
                    .loadImage(item.iconUrl, R.mipmap.appui_def_image_square, radius = dp2px(2f))
                holder.getView<View>(R.id.plive_share_select_img).setVisible(item.selected)
            }
            .onItemClick { data, _, position ->
                data.forEach {
                    it.selected = false
                }
                data[position].selected = true
                findViewById<RecyclerView>(R.id.plive_share_type_rv).adapter?.notifyDataSetChanged()
                refreshShareView()
            }
        findViewById<ImageView>(R.id.plive_share_close_img).onClick {
            dismiss()
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_wx_layout).onClick { // 微信分享
            SensorsHelper.track(2, 13)
            AnalyticsTracker.trackClick("live#manage_live_page", "微信分享")
            // A blank share link blocks sharing with a toast. Otherwise the shared image is a
            // snapshot of the current poster's contentView, so it matches what the user sees.
            if (aliveInfo.shareUrl.isNotBlank()) {
                ShareHelper.shareImage(
                    (context as Activity), XESharePlatform.WECHAT_CHATS,
                    findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).getChildAt(0)
                        ?.findViewById<View>(R.id.contentView)?.let { it.snapShot() }!!
                )
            } else {
                toast("分享链接为空，暂不能分享")
            }
        }
        // Same as the chat share but targets Moments and records no tracking events.
        findViewById<ShapeLinearLayout>(R.id.plive_share_space_wx_layout).onClick {
            if (aliveInfo.shareUrl.isNotBlank()) {
                ShareHelper.shareImage(
                    (context as Activity), XESharePlatform.WECHAT_MOMENTS,
                    findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).getChildAt(0)
                        ?.findViewById<View>(R.id.contentView)?.let { it.snapShot() }!!
                )
            } else {
                toast("分享链接为空，暂不能分享")
            }
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_link_layout).onClick {
            SensorsHelper.track(2, 12)
            AnalyticsTracker.trackClick("live#manage_live_page", "复制链接")
            // The raw shareUrl is copied without the blank check used by the share buttons.
            val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("课程链接", aliveInfo.shareUrl)
            manager.setPrimaryClip(clipData)
            toast("复制成功")
        }
        findViewById<ShapeLinearLayout>(R.id.plive_save_pic_layout).onClick {
            SensorsHelper.track(2, 11)
            AnalyticsTracker.trackClick("live#manage_live_page", "保存图片")
            // With write-storage permission already granted, saving starts immediately; otherwise
            // the user first sees an explanation dialog.
            if (ContextCompat.checkSelfPermission(
                    ActivityUtils.getTopActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveToAlbum()
            } else {
                // The explanation cannot be dismissed by back press or outside touch. Cancel does
                // nothing, and confirm asks for the permission with saveToAlbum as the callback to
                // requestPermission.
                XEDialog.showDialog(
                    title = "权限使用说明",
                    content = "为保证图片正常保存，请允许使用手机的存储权限",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {}
                )
                {
                    (context as FragmentActivity).requestPermission(
                        "没有文件写入权限，无法保存到相册",
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        saveToAlbum()
                    }
                }
            }
        }
    }

    /**
     * The popup body layout holds the poster container, the template list and the action buttons
     * looked up in onCreate.
     */
    override fun getImplLayoutId() = R.layout.plive_share_layout
}
