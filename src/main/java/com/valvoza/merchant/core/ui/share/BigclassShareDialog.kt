/*
 * Bottom sheet that offers four ways to share one link: WeChat chat, WeChat Moments, a
 * caller-supplied image share, and copying the URL. Each option's click first dismisses the popup
 * and runs its action in the dismiss callback, so the share screen opens only after the sheet is
 * gone. Every option logs the same analytics event, differing only in the share_type value. On
 * show, the bottom layout also gets a slide-up animation that starts 200 ms after the base show
 * animation.
 */
package com.valvoza.merchant.core.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import app.ext2.onClick
import app.ext2.showToast
import app.ext2.visible
import app.share.ShareManager
import app.analytics.trackEvent
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.R

class BigclassShareDialog(
    context: Context,
    val title: String,
    val desc: String,
    val imgUrl: String,
    val linkUrl: String,
    val shareImg: () -> Unit
) : BottomPopupView(context) {
    /**
     * Lazy so that the lookup of bottomLayout waits until the layout is inflated; it is first used
     * in doShowAnimation.
     */
    private val slideUpAnim by lazy { TranslateAnimator(findViewById(R.id.bottomLayout), PopupAnimation.TranslateFromBottom) }

    override fun getImplLayoutId(): Int {
        return R.layout.appui_dialog_xs_share_course_choose_mode
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.wx).onClick {
            // The top activity is looked up inside the callback, after dismissal, instead of using
            // the popup's context.
            dismissWith {
                ShareManager.shareLink(
                    ActivityUtils.getTopActivity(),
                    platform = XESharePlatform.WECHAT_CHATS,
                    link = linkUrl,
                    title = title,
                    description = desc,
                    thumb = imgUrl
                )
            }
            // This event is logged at click time, outside the dismiss callback, unlike the other
            // options.
            trackEvent(
                "APP00003_resource_share",
                "share_type" to "微信"
            )
        }
        findViewById<TextView>(R.id.friend).onClick {
            dismissWith {
                ShareManager.shareLink(
                    ActivityUtils.getTopActivity(),
                    platform = XESharePlatform.WECHAT_MOMENTS,
                    link = linkUrl,
                    title = title,
                    description = desc,
                    thumb = imgUrl
                )
                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "朋友圈"
                )
            }
        }
        findViewById<TextView>(R.id.gallery).visible()
        findViewById<TextView>(R.id.gallery).onClick {
            dismissWith {
                // The caller's lambda does the image work; this class only closes the sheet first.
                shareImg()
                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "分享图片"
                )
            }
        }

        findViewById<TextView>(R.id.link).onClick {
            dismissWith {
                val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label passed to newPlainText is descriptive metadata only; the clip's
                // content is linkUrl.
                val clipData = ClipData.newPlainText("课程链接", linkUrl)
                clipboardManager.setPrimaryClip(clipData)
                // 显示复制成功提示
                showToast("复制成功，请前往微信粘贴访问")
                trackEvent(
                    "APP00003_resource_share",
                    "share_type" to "复制链接"
                )
            }
        }

        findViewById<ShapeTextView>(R.id.cancel).onClick {
            dismiss()
        }
    }

    override fun doShowAnimation() {
        super.doShowAnimation()

        // Prepares the animator's start state before the delayed call runs animateShow.
        slideUpAnim.initAnimator()

        postDelayed({
            slideUpAnim.animateShow()
        }, 200)
    }
}
