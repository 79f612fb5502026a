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
import com.valvoza.base.tools.ext.saveToGallery
import app.ext2.setVisible
import com.valvoza.base.tools.ext.toBitmap
import app.ext2.toast
import com.valvoza.base.tools.utils.BitmapUtils
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.live.LiveModeHelper
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.model.LiveInfo
import com.valvoza.manager.ui.live.model.ShareTemplate
import com.valvoza.merchant.core.ext.withPermissions
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import org.jetbrains.anko.imageResource

/**
 * The view has only the LiveInfo constructor, so it is created in code through show rather than
 * from XML.
 */
@SuppressLint("ViewConstructor")
class LiveShareDialog(val aliveInfo: LiveInfo) :
    BottomPopupView(ActivityUtils.getTopActivity()) {

    companion object {
        fun show(pushInfo: LiveInfo) {
            // Without a foreground activity no dialog is built, since the popup and the casts to
            // Activity rely on it.
            val activity = ActivityUtils.getTopActivity() ?: return
            XPopup.Builder(activity)
                .asCustom(LiveShareDialog(pushInfo))
                .show()
        }
    }


    /**
     * The first entry starts selected, which refreshShareView in onCreate needs.
     */
    val templateUrls = arrayListOf(
        ShareTemplate(R.drawable.live_share_thumb_01, R.layout.live_share_template_1, true),
        ShareTemplate(R.drawable.live_share_thumb_02, R.layout.live_share_template_2),
        ShareTemplate(R.drawable.live_share_thumb_03, R.layout.live_share_template_3),
        ShareTemplate(R.drawable.live_share_thumb_04, R.layout.live_share_template_4),
        ShareTemplate(R.drawable.live_share_thumb_05, R.layout.live_share_template_5),
        ShareTemplate(R.drawable.live_share_thumb_06, R.layout.live_share_template_6),
        ShareTemplate(R.drawable.live_share_thumb_07, R.layout.live_share_template_7),
        ShareTemplate(R.drawable.live_share_thumb_08, R.layout.live_share_template_8),
        ShareTemplate(R.drawable.live_share_thumb_09, R.layout.live_share_template_9),

        ShareTemplate(R.drawable.live_share_thumb_10, R.layout.live_share_template_10),
        ShareTemplate(R.drawable.live_share_thumb_11, R.layout.live_share_template_11),
        ShareTemplate(R.drawable.live_share_thumb_12, R.layout.live_share_template_12),
        ShareTemplate(R.drawable.live_share_thumb_13, R.layout.live_share_template_13),
        ShareTemplate(R.drawable.live_share_thumb_14, R.layout.live_share_template_14)
    )

    private fun saveToAlbum() {
        // Returns without a message when nothing is selected, content_layout is missing or the
        // bitmap is null.
        val selectItem = templateUrls.firstOrNull { it.selected }
        if (selectItem != null) {
            val view = findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout).getChildAt(0)
            view?.findViewById<View>(R.id.content_layout)?.let {
                val sharedBitmap = it.toBitmap()
                if (sharedBitmap != null) {
                    sharedBitmap.saveToGallery(context) { path, uri ->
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
        // Old posters are cleared first so that getChildAt(0) in saving and sharing always reads
        // the current template.
        findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout).removeAllViews()
        val selectItem = templateUrls.firstOrNull { it.selected }
        // Exactly one template is always selected: the first starts selected and item clicks clear
        // the rest before selecting one, so this never finds null.
        val templateView =
            LayoutInflater.from(context).inflate(selectItem!!.layoutRes, findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout), false)

        templateView.findViewById<ImageView>(R.id.head).apply {
            loadImage(aliveInfo.avatarUrl, R.drawable.default_avatar, centerCrop = true, crossFade = false)
        }

        // The first four templates show the cover image on a background picture
        if (selectItem.layoutRes == R.layout.live_share_template_1 || selectItem.layoutRes == R.layout.live_share_template_2 || selectItem.layoutRes == R.layout.live_share_template_3 || selectItem.layoutRes == R.layout.live_share_template_4) {
            // Template 1 keeps the background set in its layout; only templates 2 to 4 swap it by
            // mode.
            if (selectItem.layoutRes == R.layout.live_share_template_2) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveModeHelper.isLiveMode()) R.drawable.live_share_bg_2_live else R.drawable.live_share_bg_2_course
            } else if (selectItem.layoutRes == R.layout.live_share_template_3) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveModeHelper.isLiveMode()) R.drawable.live_share_bg_3_live else R.drawable.live_share_bg_3_course
            } else if (selectItem.layoutRes == R.layout.live_share_template_4) {
                templateView.findViewById<ImageView>(R.id.iv_bg).imageResource =
                    if (LiveModeHelper.isLiveMode()) R.drawable.live_share_bg_4_live else R.drawable.live_share_bg_4_course
            }
            templateView.findViewById<ImageView>(R.id.iv).apply {
                loadImage(aliveInfo.coverUrl, R.drawable.default_cover, centerCrop = true, crossFade = false)
            }
            templateView.findViewById<TextView>(R.id.name_text).text =
                if (LiveModeHelper.isLiveMode()) "${aliveInfo.anchorName} 邀请您一起观看直播" else "${aliveInfo.anchorName} 邀请您一起看直播"
            templateView.findViewById<TextView>(R.id.tv_scan_tip).text =
                if (LiveModeHelper.isLiveMode()) "扫码查看此直播" else "扫码查看此课程"
        } else {
            templateView.findViewById<TextView>(R.id.tv_share_invite).text =
                if (LiveModeHelper.isLiveMode()) "${aliveInfo.anchorName} 邀请您一起观看直播" else "${aliveInfo.anchorName} 邀请您一起看直播"
            templateView.findViewById<TextView>(R.id.tv_scan_tip).text =
                if (LiveModeHelper.isLiveMode()) "扫码查看此直播" else "扫码查看此课程"
            templateView.findViewById<TextView>(R.id.start_time_text).text =
                "直播时间：${
                    aliveInfo.startTime.substring(
                        0,
                        aliveInfo.startTime.indexOf(':')
                    )
                }"
            templateView.findViewById<TextView>(R.id.name_text).text = aliveInfo.anchorName
            templateView.findViewById<TextView>(R.id.remark_text).text = ""
            templateView.findViewById<TextView>(R.id.tv_scan_tip).text =
                if (LiveModeHelper.isLiveMode()) "长按识别二维码参与直播" else "长按识别二维码参与课程直播"
        }

        templateView.findViewById<TextView>(R.id.origin_text).text = "来自：${aliveInfo.from}"
        templateView.findViewById<TextView>(R.id.title_text).text = aliveInfo.title
        // The QR code is 58dp square and encodes the same shareUrl that the link button copies.
        val bitmap = BitmapUtils
            .createQrCode(aliveInfo.shareUrl, dp2px(58f), dp2px(58f))
        templateView.findViewById<ImageView>(R.id.qr_code_img).setImageBitmap(bitmap)
        findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout).addView(templateView)
    }

    override fun onCreate() {

        refreshShareView()
        findViewById<RecyclerView>(R.id.plive_share_type_rv)
            .linear()
            .divider(0, dp2px(12f))
            .bindData(templateUrls, R.layout.live_share_type_item) { holder, item, _ ->
                holder.getView<ImageView>(R.id.plive_share_item_img)
                    .loadImage(item.iconUrl, R.drawable.default_image, roundedCorners = dp2px(2f))
                holder.getView<View>(R.id.plive_share_select_view).setVisible(item.selected)
            }
            .onItemClick { data, _, position ->
                data.forEach {
                    it.selected = false
                }
                data[position].selected = true
                // Rebinds every row so the selection marker leaves the old item as well as showing
                // on the new one.
                findViewById<RecyclerView>(R.id.plive_share_type_rv).adapter?.notifyDataSetChanged()
                refreshShareView()
            }
        findViewById<ImageView>(R.id.plive_share_close_img).onClick {
            dismiss()
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_wx_layout).onClick { // 微信分享
            SensorsHelper.track(2, 13)
            AnalyticsTracker.trackClick("live#manage_live_page", "微信分享")
            if (aliveInfo.shareUrl.isNotBlank()) {
                // The shared image is rendered from content_layout of the poster's only child. If
                // that view is absent or its bitmap is null, the !! throws.
                ShareHelper.channel.shareImage(
                    (context as Activity), XESharePlatform.WECHAT_CHATS,
                    findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout).getChildAt(0)
                        ?.findViewById<View>(R.id.content_layout)?.let { it.toBitmap() }!!
                )
            } else {
                toast("分享链接为空，暂不能分享")
            }
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_space_wx_layout).onClick {
            if (aliveInfo.shareUrl.isNotBlank()) {
                // Same poster image as the chat share, sent to moments; a blank shareUrl blocks
                // both.
                ShareHelper.channel.shareImage(
                    (context as Activity), XESharePlatform.WECHAT_MOMENTS,
                    findViewById<QMUIFrameLayout>(R.id.plive_share_poster_layout).getChildAt(0)
                        ?.findViewById<View>(R.id.content_layout)?.let { it.toBitmap() }!!
                )
            } else {
                toast("分享链接为空，暂不能分享")
            }
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_link_layout).onClick {
            SensorsHelper.track(2, 12)
            AnalyticsTracker.trackClick("live#manage_live_page", "复制链接")
            // The clipboard gets shareUrl as it is, with no check for a blank value.
            val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("课程链接", aliveInfo.shareUrl)
            manager.setPrimaryClip(clipData)
            toast("复制成功")
        }
        findViewById<ShapeLinearLayout>(R.id.plive_save_pic_layout).onClick {
            SensorsHelper.track(2, 11)
            AnalyticsTracker.trackClick("live#manage_live_page", "保存图片")
            // Saves at once when storage permission is held; otherwise the explanation dialog runs
            // first and the request starts only after the user taps allow.
            if (ContextCompat.checkSelfPermission(
                    ActivityUtils.getTopActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveToAlbum()
            } else {
                XEDialog.show(
                    title = "权限使用说明",
                    content = "为保证图片正常保存，请允许使用手机的存储权限",
                    cancelable = false,
                    cancelOnTouchOutside = false,
                    buttonPositive = "允许",
                    buttonNegative = "拒绝",
                    onNegative = {}
                )
                {
                    (context as FragmentActivity).withPermissions(
                        "没有文件写入权限，无法保存到相册",
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        // Passed to withPermissions as its callback; denying at the explanation
                        // dialog saves nothing.
                        saveToAlbum()
                    }
                }
            }
        }
    }

    override fun getImplLayoutId() = R.layout.live_share_view
}
