/*
 * Shows a bottom popup that draws a portrait share poster from a MarketingState and lets the user
 * switch among fourteen templates, share the poster as a bitmap to WeChat chats or Moments, copy
 * the share link, or save the poster to the gallery. renderPoster inflates the selected template
 * into the poster container and fills it from pushInfo.config, including a QR code of shareUrl.
 * The isSelected flags in templateUrls are the shared state: the list starts with only the first
 * item selected, and each picker tap clears every flag before setting one. Sharing and saving both
 * capture the container's first child as a bitmap, so they rely on renderPoster having run in
 * onCreate.
 */
package com.valvoza.app.dialog

import android.Manifest
import android.annotation.SuppressLint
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
import app.core.bits.QrCodeUtils
import app.ext2.bindData
import app.ext2.divider
import app.ext2.itemClick
import app.ext2.linear
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.toBitmap
import app.ext2.toastText
import app.marketing.item.MarketingState
import app.marketing.item.UrlItem
import app.share.ShareManager
import app.galmenix.plugin.LiveSwitch
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.share.XESharePlatform
import ui.dp2px
import com.valvoza.base.tools.ext.saveToGallery
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics
import lib.popup.PopupDialogBuilder
import org.jetbrains.anko.imageResource

/**
 * Lint's ViewConstructor check is suppressed because the popup is built in code with a
 * MarketingState argument rather than the standard view constructors; its context is whichever
 * activity is on top when it is constructed.
 */
@SuppressLint("ViewConstructor")
class GalmeNixPortraitPosterShareDialog(val pushInfo: MarketingState) : BottomPopupView(
    ActivityUtils.getTopActivity()
) {
    /**
     * Each UrlItem pairs a poster layout (index) with its thumbnail drawable (url), in picker
     * order. renderPoster uses find with !! on isSelected, so at least one item must stay
     * selected.
     */
    val templateUrls = arrayListOf(
        UrlItem(
            index = R.layout.plive_item_qcode_t1,
            url = R.mipmap.plive_share_temp_01,
            isSelected = true
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t2,
            url = R.mipmap.plive_share_temp_02
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t3,
            url = R.mipmap.plive_share_temp_03
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t4,
            url = R.mipmap.plive_share_temp_04
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t5,
            url = R.mipmap.plive_share_temp_05
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t6,
            url = R.mipmap.plive_share_temp_06
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t7,
            url = R.mipmap.plive_share_temp_07
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t8,
            url = R.mipmap.plive_share_temp_08
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t9,
            url = R.mipmap.plive_share_temp_09
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t10,
            url = R.mipmap.plive_share_temp_10
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t11,
            url = R.mipmap.plive_share_temp_11
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t12,
            url = R.mipmap.plive_share_temp_12
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t13,
            url = R.mipmap.plive_share_temp_13
        ),
        UrlItem(
            index = R.layout.plive_item_qcode_t14,
            url = R.mipmap.plive_share_temp_14
        )
    )

    /**
     * This is the popup body, holding the template picker, the poster container and the action
     * buttons.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.plive_share_layout
    }

    /**
     * The initial poster is rendered before the picker and buttons are wired, so the container
     * already has a child when any action runs.
     */
    override fun onCreate() {
        renderPoster()
        findViewById<RecyclerView>(R.id.plive_share_type_rv)
            .linear()
            .divider(0, dp2px(12f))
            .bindData(
                templateUrls, R.layout.plive_share_item_view,
                convert = { itemHolder, t, index ->
                    itemHolder.getView<ImageView>(R.id.plive_share_item_img)
                        .loadImage(
                            t.url,
                            placeHolderRes = R.mipmap.appui_def_image_square,
                            roundRadius = dp2px(2f)
                        )
                    itemHolder.getView<View>(R.id.plive_share_select_img)
                        .setVisible(t.isSelected)
                }
            )
            .itemClick { data, view, position ->
                data.forEach { it.isSelected = false }
                // Selection is kept to a single item. For example, tapping position 2 clears
                // template 1 and selects template 3.
                data[position].isSelected = true
                // Every row is refreshed so the previous row's check mark is hidden as well as the
                // new one shown.
                findViewById<RecyclerView>(R.id.plive_share_type_rv).adapter?.notifyDataSetChanged()
                // The poster is rebuilt from scratch for the newly selected template.
                renderPoster()
            }
        findViewById<ImageView>(R.id.plive_share_close_img).onClick {
            dismiss()
        }
        findViewById<ShapeLinearLayout>(R.id.plive_share_wx_layout).onClick {
            // Sharing is refused with a toast when shareUrl is empty or whitespace, because the
            // poster's QR code encodes that URL.
            if (!pushInfo.config.shareUrl.isBlank()) {
                GalmeNixAnalytics.trackEvent("分享-海报分享-分享至微信")
                sharePoster(XESharePlatform.WECHAT_CHATS)
            } else {
                "分享链接为空，暂不能分享".toastText()
            }
        }
        // Moments sharing uses the same blank-URL check before snapshotting the poster.
        findViewById<ShapeLinearLayout>(R.id.plive_share_space_wx_layout).onClick {
            if (!pushInfo.config.shareUrl.isBlank()) {
                GalmeNixAnalytics.trackEvent("分享-海报分享-分享至朋友圈")
                sharePoster(XESharePlatform.WECHAT_MOMENTS)
            } else {
                "分享链接为空，暂不能分享".toastText()
            }
        }
        // The share URL is copied as labelled plain text, and a toast confirms the copy. Unlike
        // the two share buttons, this action has no blank check.
        findViewById<ShapeLinearLayout>(R.id.plive_share_link_layout).onClick {
            GalmeNixAnalytics.trackEvent("分享-复制链接")
            val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("课程链接", pushInfo.config.shareUrl)
            cm.setPrimaryClip(mClipData)
            "复制成功".toastText()
        }
        // If write-storage permission is already granted, the poster is saved directly. Otherwise
        // an explanation dialog comes first, and only its confirm button requests the permission,
        // with saving as the grant callback. Declining does nothing.
        findViewById<ShapeLinearLayout>(R.id.plive_save_pic_layout).onClick {
            GalmeNixAnalytics.trackEvent("分享-海报分享-保存至相册")
            if (ContextCompat.checkSelfPermission(
                    ActivityUtils.getTopActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveToAlbum()
            } else {
                // The explanation dialog can be neither cancelled nor dismissed by touching
                // outside, so the user must choose allow or refuse.
                XEDialog.showDialog(
                    title = "权限使用说明",
                    content = "为保证图片正常保存，请允许使用手机的存储权限",
                    cancelable = false,
                    cancelOnTouchOutside = false,
                    confirmText = "允许",
                    cancelText = "拒绝",
                    onCancel = {},
                    onConfirm = {
                        (context as FragmentActivity).requestPermission(
                            "没有文件写入权限，无法保存到相册",
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) { saveToAlbum() }
                    }
                )
            }
        }
    }

    /**
     * The save snapshots the contentView inside the poster container's first child and writes it
     * to the gallery. A null path or URI in the callback counts as failure. If no item is selected
     * or a view is missing, nothing happens and no toast is shown.
     */
    private fun saveToAlbum() {
        templateUrls.find { it.isSelected }?.let { urlItem ->
            val viewGroup =
                (findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout)).getChildAt(0)
            viewGroup?.findViewById<View>(R.id.contentView)?.toBitmap()?.let { bitmap ->
                bitmap.saveToGallery(context) { path, uri ->
                    if (path == null || uri == null) "保存失败".toastText() else "保存成功".toastText()
                }
            }
        }
    }

    /**
     * Inside runCatching, the !! turns a missing container child or contentView into a failure.
     * That case shows an error toast, while success passes the bitmap and chosen platform to
     * ShareManager.
     */
    private fun sharePoster(shareType: XESharePlatform) {
        runCatching {
            val viewGroup =
                (findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout))?.getChildAt(0)
            viewGroup?.findViewById<View>(R.id.contentView)
                ?.toBitmap()!!
        }.onSuccess {
            ShareManager.shareBitmap(ActivityUtils.getTopActivity(), shareType, it)
        }.onFailure {
            "生成海报失败".toastText()
        }
    }

    /**
     * The SetTextI18n warning is suppressed because the labels are built from string templates.
     */
    @SuppressLint("SetTextI18n")
    private fun renderPoster() {
        // The container is cleared first so the new poster is its only child, which is the child
        // that saving and sharing read with getChildAt(0).
        findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout).removeAllViews()
        // The !! depends on templateUrls always having a selected item.
        val index = templateUrls.find { it.isSelected }!!
        // The template is inflated with attachToRoot false, so it gets the container's layout
        // params but is added only after all its views are filled.
        LayoutInflater.from(context).inflate(
            index.index,
            findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout),
            false
        ).apply {
            // Every template shows the avatar as a circle.
            findViewById<ImageView>(R.id.head).loadImage(
                pushInfo.config.avatar,
                R.mipmap.appui_def_avatar_round, isCircle = true, isBlur = false
            )
            // Templates 1 to 4 use one field set (cover, name with invitation text). All later
            // templates use visit, startTime and speaker fields instead.
            if (index.index == R.layout.plive_item_qcode_t1 || index.index == R.layout.plive_item_qcode_t2
                || index.index == R.layout.plive_item_qcode_t3 || index.index == R.layout.plive_item_qcode_t4
            ) {
                /**1,  2,3, 4模版区分度*/
                if (index.index == R.layout.plive_item_qcode_t2) {
                    // For templates 2 to 4, the background depends on LiveSwitch mode. Template 1
                    // keeps the background from its own layout.
                    findViewById<ImageView>(R.id.iv_bg).imageResource = if (LiveSwitch.isLiveMode()) {
                        R.mipmap.plive_bg_template_2_q
                    } else {
                        R.mipmap.plive_bg_template_2
                    }
                } else if (index.index == R.layout.plive_item_qcode_t3) {
                    findViewById<ImageView>(R.id.iv_bg).imageResource = if (LiveSwitch.isLiveMode()) {
                        R.mipmap.plive_bg_template_3_q
                    } else {
                        R.mipmap.plive_bg_template_3
                    }
                } else if (index.index == R.layout.plive_item_qcode_t4) {
                    findViewById<ImageView>(R.id.iv_bg).imageResource = if (LiveSwitch.isLiveMode()) {
                        R.mipmap.plive_bg_template_4_q
                    } else {
                        R.mipmap.plive_bg_template_4
                    }
                }
                // The cover image is loaded only in templates 1 to 4.
                findViewById<ImageView>(R.id.iv).loadImage(
                    pushInfo.config.cover,
                    R.mipmap.appui_def_image_rect, isCircle = true, isBlur = false
                )
                // The invitation wording depends on live mode and is prefixed with the nickname.
                findViewById<TextView>(R.id.name).text = if (LiveSwitch.isLiveMode()) {
                    "${pushInfo.config.nickname} 邀请您一起观看直播"
                } else {
                    "${pushInfo.config.nickname} 邀请您一起看直播"
                }
                // The QR hint names either the live stream or the course, depending on mode.
                findViewById<TextView>(R.id.tv_qcode_hint).text = if (LiveSwitch.isLiveMode()) {
                    "扫码查看此直播"
                } else {
                    "扫码查看此课程"
                }
            } else {
                // In templates 5 to 14, the invitation sentence goes into visit, while name holds
                // only the nickname.
                findViewById<TextView>(R.id.visit).text = if (LiveSwitch.isLiveMode()) {
                    "${pushInfo.config.nickname} 邀请您一起观看直播"
                } else {
                    "${pushInfo.config.nickname} 邀请您一起看直播"
                }
                // This hint is replaced a few lines below by the long-press wording, so the later
                // value is the one displayed.
                findViewById<TextView>(R.id.tv_qcode_hint).text = if (LiveSwitch.isLiveMode()) {
                    "扫码查看此直播"
                } else {
                    "扫码查看此课程"
                }
                // Keeps the part of startTime before its last ':', so "x 20:30:00" becomes "x 20:30".
                findViewById<TextView>(R.id.startTime).text = "直播时间：${
                    pushInfo.config.startTime.substringBeforeLast(':')
                }"
                // The plain nickname is shown here without the invitation text.
                findViewById<TextView>(R.id.name).text = pushInfo.config.nickname
                // 不显示讲师信息
                findViewById<TextView>(R.id.speaker).text = ""
                // This is the hint that templates 5 to 14 actually display.
                findViewById<TextView>(R.id.tv_qcode_hint).text = if (LiveSwitch.isLiveMode()) {
                    "长按识别二维码参与直播"
                } else {
                    "长按识别二维码参与课程直播"
                }
            }
            // Shop name, title and QR code are filled in the same way for all templates.
            findViewById<TextView>(R.id.nameShop).text = "来自：${pushInfo.config.shopName}"
            findViewById<TextView>(R.id.title).text = pushInfo.config.title
            // The QR code of shareUrl is drawn at 58dp square. The qualified this calls the
            // popup's dp2px, because inside apply the receiver is the inflated view.
            findViewById<ImageView>(R.id.qrcode)
                .setImageBitmap(
                    QrCodeUtils.createQrCode(
                        pushInfo.config.shareUrl,
                        this@GalmeNixPortraitPosterShareDialog.dp2px(58f),
                        this@GalmeNixPortraitPosterShareDialog.dp2px(58f)
                    )
                )
            // The filled poster is attached as the container's single child.
            this@GalmeNixPortraitPosterShareDialog.findViewById<QMUIFrameLayout>(R.id.plive_share_pic_layout)
                .addView(this)
        }
    }

    companion object {
        /**
         * The popup is built and shown on the top activity, and nothing happens if there is none.
         * The constructor then looks up the top activity again for its own context.
         */
        fun show(pushInfo: MarketingState) {
            ActivityUtils.getTopActivity()?.let {
                PopupDialogBuilder(it)
                    .asCustom(GalmeNixPortraitPosterShareDialog(pushInfo))
                    .show()
            }
        }
    }

}
