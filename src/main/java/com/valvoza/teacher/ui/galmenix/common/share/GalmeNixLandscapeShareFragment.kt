/*
 * Shows a landscape share dialog with three buttons. Two buttons share the entity's link, title,
 * image and an invitation text to chat or moments, and the third opens a poster-share activity.
 * Each click first reports an analytics event, chosen by whether the live config for this live
 * type is a meeting, and then runs the share inside runAction. View lookups use the same per-id
 * cache as the scenes, which is cleared when the view is destroyed.
 */
package com.valvoza.teacher.ui.galmenix.common.share

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.bean.PliveShareEntity
import com.valvoza.app.ui.GalmeNixLandscapePosterShareActivity
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.dialog.GalmeNixMeetingDialogFragment
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

/**
 * The entity defaults to an empty PliveShareEntity when none is passed in.
 */
class GalmeNixLandscapeShareFragment(private val pliveShareEntity: PliveShareEntity = PliveShareEntity()) :
    GalmeNixMeetingDialogFragment() {

    override fun onPrepare() {
        super.onPrepare()
        // Evaluated once when the dialog is prepared. All three click handlers capture this value
        // rather than re-reading the config.
        val isMeeting = LiveComponentHelper.getLiveConfig(getLiveType()).isMeeting()
        (findView(R.id.galmenix_dlg_wx_share) as ShapeLinearLayout).onClick {
            if (isMeeting) {
                GalmeNixAnalytics.reportMeetingEvent("分享-分享至微信")
            } else {
                GalmeNixAnalytics.reportLiveEvent("分享-分享至微信")
            }
            // Empty title and image are passed as null. The nickname falls back to an empty
            // string, so "abc" gives "abc 邀请您一起看直播" and an empty nickname gives text that starts
            // with the space. The context must be an Activity, or the cast throws.
            runAction {
                ShareHelper.share(
                    context as Activity,
                    XESharePlatform.WECHAT_CHATS,
                    pliveShareEntity.push_share_link,
                    pliveShareEntity.title.takeIf { it.isNotEmpty() },
                    pliveShareEntity.wx_nickname.takeIf { it.isNotEmpty() }.orEmpty() + " 邀请您一起看直播",
                    pliveShareEntity.img_url.takeIf { it.isNotEmpty() }
                )
            }
        }
        (findView(R.id.galmenix_dlg_space_share) as ShapeLinearLayout).onClick {
            if (isMeeting) {
                GalmeNixAnalytics.reportMeetingEvent("分享-分享至朋友圈")
            } else {
                GalmeNixAnalytics.reportLiveEvent("分享-分享至朋友圈")
            }
            // Same arguments as the chat share; only the platform differs.
            runAction {
                ShareHelper.share(
                    context as Activity,
                    XESharePlatform.WECHAT_MOMENTS,
                    pliveShareEntity.push_share_link,
                    pliveShareEntity.title.takeIf { it.isNotEmpty() },
                    pliveShareEntity.wx_nickname.takeIf { it.isNotEmpty() }.orEmpty() + " 邀请您一起看直播",
                    pliveShareEntity.img_url.takeIf { it.isNotEmpty() }
                )
            }
        }

        (findView(R.id.galmenix_dlg_pic_share) as ShapeLinearLayout).onClick {
            if (isMeeting) {
                GalmeNixAnalytics.reportMeetingEvent("分享-海报分享")
            } else {
                GalmeNixAnalytics.reportLiveEvent("分享-海报分享")
            }
            // Starts the poster activity from the current top activity rather than this dialog's
            // context, passing the whole entity and the meeting flag.
            runAction {
                GalmeNixLandscapePosterShareActivity.start(
                    ActivityUtils.getTopActivity(),
                    pliveShareEntity,
                    isMeeting
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.galmenix_fragment_share_landscape
    }

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View>()

    override fun findView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    /**
     * Returning false means the state view does not start in its default loading state.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views from the destroyed hierarchy so a recreated view is looked up again.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
