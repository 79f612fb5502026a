/*
 * Shows a drawer that slides in from the right with three share choices for a live stream: WeChat
 * chat, WeChat Moments and a poster. show() builds it on the current top activity, and onCreate
 * wires each choice to a click handler that logs an analytics event, then closes the drawer before
 * sharing. The WeChat choices pass the entity's link, title, description and image to
 * ShareManager, while the poster choice hands the entity and isPushing to a separate activity.
 */
package com.valvoza.app.orientation

import android.annotation.SuppressLint
import android.app.Activity
import app.ext2.onClick
import app.share.ShareManager
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.bean.PliveShareEntity
import com.valvoza.app.ui.GalmeNixLandscapePosterShareActivity
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

@SuppressLint("ViewConstructor")
class GalmeNixLandscapeShareDialog(
        private val pliveShareEntity: PliveShareEntity,
        private val isPushing: Boolean
) : DrawerPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return R.layout.plive_dialog_share_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ShapeLinearLayout>(R.id.plive_dlg_wx_share).onClick {
            // isPushing picks which tracking method records the same label, so pushing and
            // non-pushing sessions are counted apart.
            if (isPushing) {
                GalmeNixAnalytics.trackPushingEvent("分享-分享至微信")
            } else {
                GalmeNixAnalytics.trackNonPushingEvent("分享-分享至微信")
            }
            dismiss()
            // The cast holds because the constructor receives the top activity. An empty title or
            // image becomes null. The description is the nickname plus fixed invitation text, so
            // "abc" gives "abc " then the text, and a null or empty nickname leaves a leading
            // space.
            ShareManager.shareLink(context as Activity,
                    XESharePlatform.WECHAT_CHATS,
                    pliveShareEntity.push_share_link,
                    pliveShareEntity.title.let { if (it.isNullOrEmpty()) null else it },
                    (pliveShareEntity.wx_nickname.let { if (it.isNullOrEmpty()) null else it }).orEmpty() + " 邀请您一起看直播",
                    pliveShareEntity.img_url.let { if (it.isNullOrEmpty()) null else it })
        }

        findViewById<ShapeLinearLayout>(R.id.plive_dlg_space_share).onClick {
            if (isPushing) {
                GalmeNixAnalytics.trackPushingEvent("分享-分享至朋友圈")
            } else {
                GalmeNixAnalytics.trackNonPushingEvent("分享-分享至朋友圈")
            }
            dismiss()
            // Same arguments as the chat share, only the platform differs.
            ShareManager.shareLink(context as Activity,
                    XESharePlatform.WECHAT_MOMENTS,
                    pliveShareEntity.push_share_link,
                    pliveShareEntity.title.let { if (it.isNullOrEmpty()) null else it },
                    (pliveShareEntity.wx_nickname.let { if (it.isNullOrEmpty()) null else it }).orEmpty() + " 邀请您一起看直播",
                    pliveShareEntity.img_url.let { if (it.isNullOrEmpty()) null else it })
        }

        findViewById<ShapeLinearLayout>(R.id.plive_dlg_pic_share).onClick {
            if (isPushing) {
                GalmeNixAnalytics.trackPushingEvent("分享-海报分享")
            } else {
                GalmeNixAnalytics.trackNonPushingEvent("分享-海报分享")
            }

            // Open the poster screen once the drawer has been dismissed
            dismissWith {
                // The top activity is looked up again here, after the drawer has closed.
                GalmeNixLandscapePosterShareActivity.start(ActivityUtils.getTopActivity(), pliveShareEntity, isPushing)
            }
        }
    }

    /**
     * Left empty, so the base class's sizing step does nothing here.
     */
    override fun applySize(isShowNavBar: Boolean) {
    }

    companion object {
        fun show(shareEntity: PliveShareEntity, pushing: Boolean) {
            val activity = ActivityUtils.getTopActivity()
            // With no top activity, nothing is shown.
            activity?.let {
                XPopup.Builder(activity)
                        .popupPosition(PopupPosition.Right)
                        .hasShadowBg(false)
                        .asCustom(GalmeNixLandscapeShareDialog(shareEntity, pushing))
                        .show()
            }
        }
    }

}
