/*
 * Shows a bottom sheet for sharing a course link to WeChat chats or Moments, running a
 * caller-supplied image share, copying the link, and optionally showing a download entry. Each
 * share button closes the sheet and runs its action from the dismiss callback. Each one also
 * records two analytics events, one with the share type and one with the shareMeta page fields.
 * When downloadEnabled is set, onCreate builds a download helper that is passed to
 * onAttachDownloadView on every show and to onDetachDownloadView on every dismiss.
 */
package com.valvoza.merchant.core.ui.share

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvoza.app.sdk.download.ui.DownloadBadgeViewHelper
import app.download.enums.DownloadProgressView as DownloadView
import app.share.ShareManager
import com.valvoza.base.share.XESharePlatform
import app.ext2.gone
import app.ext2.onClick
import app.ext2.toastText
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.R
import app.analytics.trackClickButton
import app.analytics.trackEvent

/**
 * The constructor takes arguments beyond Context, which the ViewConstructor lint check flags, so
 * this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CourseShareDialog(
    context: Context,
    val title: String,
    val desc: String,
    val imgUrl: String,
    val linkUrl: String,
    val shareMeta: CourseShareUtils.ShareMetaDataModel? = null,
    private val onShareImage: (() -> Unit)? = null,
    private val downloadEnabled: Boolean = false,
    private val needSharePoster: Boolean = true,
    private val onAttachDownloadView: ((DownloadView) -> Unit)? = null,
    private val onDetachDownloadView: ((DownloadView) -> Unit)? = null,
) : BottomPopupView(context) {

    /**
     * Lazy, so bottomLayout is looked up on its first use in doShowAnimation rather than while the
     * view is being constructed.
     */
    private val slideUpAnim by lazy {
        TranslateAnimator(findViewById(R.id.bottomLayout), PopupAnimation.TranslateFromBottom)
    }

    /**
     * Null unless downloadEnabled, so onShow and onDismiss skip both download callbacks when
     * the download entry is off.
     */
    private var downloadBadgeHelper: DownloadView? = null


    override fun onCreate() {
        super.onCreate()

        // For this button both tracking calls run right on click, outside the dismiss callback,
        // while the other buttons track inside it.
        findViewById<TextView>(R.id.wx).onClick {
            // The share is started from the block passed to dismissWith, so it runs as part of
            // closing the sheet and uses whatever activity is on top at that moment.
            dismissWith {
                ShareManager.shareLink(
                    ActivityUtils.getTopActivity(),
                    XESharePlatform.WECHAT_CHATS,
                    linkUrl,
                    title,
                    desc,
                    imgUrl,
                )
            }

            trackEvent(
                "APP00003_resource_share",
                "share_type" to "微信",
            )

            // When shareMeta is null, every page and resource field is sent as null, and only
            // page_button carries a value.
            trackClickButton(
                "page_id" to shareMeta?.pageId,
                "page_name" to shareMeta?.pageName,
                "page_path" to shareMeta?.pagePath,
                "resource_type" to shareMeta?.resourceType,
                "resource_id" to shareMeta?.resourceId,
                "page_button" to "微信",
            )
        }

        findViewById<TextView>(R.id.friend).onClick {
            dismissWith {
                ShareManager.shareLink(
                    ActivityUtils.getTopActivity(),
                    XESharePlatform.WECHAT_MOMENTS,
                    linkUrl,
                    title,
                    desc,
                    imgUrl,
                )

                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "朋友圈",
                )

                trackClickButton(
                    "page_id" to shareMeta?.pageId,
                    "page_name" to shareMeta?.pageName,
                    "page_path" to shareMeta?.pagePath,
                    "resource_type" to shareMeta?.resourceType,
                    "resource_id" to shareMeta?.resourceId,
                    "page_button" to "朋友圈",
                )
            }
        }

        // Image sharing is delegated to onShareImage; when that callback is null, tapping only
        // closes the sheet and records the two events.
        findViewById<TextView>(R.id.gallery).onClick {
            dismissWith {
                onShareImage?.invoke()

                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "分享图片",
                )

                trackClickButton(
                    "page_id" to shareMeta?.pageId,
                    "page_name" to shareMeta?.pageName,
                    "page_path" to shareMeta?.pagePath,
                    "resource_type" to shareMeta?.resourceType,
                    "resource_id" to shareMeta?.resourceId,
                    "page_button" to "图片",
                )

            }
        }

        // Only the button is hidden; its click handler was already attached above.
        if (!needSharePoster) {
            findViewById<TextView>(R.id.gallery).gone()
        }

        // Copies linkUrl as plain text with a fixed label, then shows a toast telling the user to
        // paste it in WeChat.
        findViewById<TextView>(R.id.link).onClick {
            dismissWith {
                val clipboardManager =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                //创建ClipData对象（把文本复制到剪贴板内容对象）
                val clipData = ClipData.newPlainText("课程链接", linkUrl)
                // 传递clipData对象
                clipboardManager.setPrimaryClip(clipData)
                "复制成功，请前往微信粘贴访问".toastText()

                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "复制链接",
                )

                trackClickButton(
                    "page_id" to shareMeta?.pageId,
                    "page_name" to shareMeta?.pageName,
                    "page_path" to shareMeta?.pagePath,
                    "resource_type" to shareMeta?.resourceType,
                    "resource_id" to shareMeta?.resourceId,
                    "page_button" to "链接",
                )
            }
        }

        // Only this branch creates the helper. Otherwise downloadBadgeHelper stays null and the
        // show and dismiss hooks do nothing.
        if (downloadEnabled) {
            findViewById<TextView>(R.id.download).visible()
            val downloadTv = findViewById<TextView>(R.id.download)
            downloadBadgeHelper = DownloadBadgeViewHelper(downloadTv)
        } else {
            findViewById<TextView>(R.id.download).gone()
        }

        findViewById<ShapeTextView>(R.id.cancel).onClick {
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Runs on each show, and only when both the helper and the attach callback are non-null.
        downloadBadgeHelper?.let { onAttachDownloadView?.invoke(it) }
    }

    override fun onDisplayHint(hint: Int) {
        super.onDisplayHint(hint)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the attach in onShow, once per show.
        downloadBadgeHelper?.let { onDetachDownloadView?.invoke(it) }
    }


    /**
     * Inflated layout; it must contain every id looked up in onCreate and bottomLayout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.appui_dialog_xs_share_course_choose_mode

    }

    /**
     * After the base animation, the translate animator is initialised at once but its slide-in is
     * posted 200 ms later, so the panel starts moving after that delay.
     */
    override fun doShowAnimation() {
        super.doShowAnimation()
        slideUpAnim.initAnimator()
        postDelayed(
            {
                slideUpAnim.animateShow()
            }, 200
        )

    }
}
