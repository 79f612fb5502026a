/*
 * Builds a LiveItemBinder for a fragment's live-stream list and connects each row action to
 * permission checks, dialogs, presenter calls and analytics tracking. Item click, share, delete
 * and student management are written inline here. Enter, restart, stop, edit, withdraw, add and
 * copy go to handler objects that all receive the same fragment, with the presenter, activity,
 * adapter and grade-shop flag where they need them. Deletion shows a confirm dialog and observes
 * the presenter's result. On success it calls removeItemAndNotify to drop the row from the
 * adapter's backing list. getLiveWays turns a live item's mode, type and version into the
 * start-live options, and showLinkDialog offers a dialog that copies its message.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.observe
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.api.LiveInfoMode
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.dialog.LiveManageDialog
import com.valvoza.manager.ui.live.manage.dialog.LiveShareDialog
import com.valvoza.manager.ui.live.manage.dialog.LiveWayItem
import com.valvoza.manager.ui.live.model.LiveInfo
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.manager.ui.live.utils.DateFormatter
import com.valvoza.manager.ui.xiaoewebsdk.api.ValvoZaWebSDKUIApi
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 直播 Item 绑定器 一些事件的 注入，
 */
internal object LiveItemBinderHelper {

    /**
     * This is an extension on BaseFragment, so `this` inside the lambdas is the fragment. It is
     * passed to the handlers, used to observe the delete result, and used as the event source.
     * isGradeShop sets showSubtitle and decides whether a deletion posts an event. Handlers get
     * `singleDelete ?: {}`, so they always receive a non-null callback. The inline delete passes
     * the nullable value straight to removeItemAndNotify.
     */
    fun BaseFragment.getLiveItemBinder(
        isGradeShop: Boolean = false,
        activity: AppCompatActivity,
        presenter: LiveListPresenter,
        listAdapter: MultiTypeAdapter,
        singleDelete: (() -> Unit)? = null
    ) = LiveItemBinder(
        context = activity,
        showSubtitle = isGradeShop,
        // 点击进入 直播详情
        onItemClick = { liveItem ->
            liveItem.liveVersion
            // 检测是否有权限
            val member = ShopInfoManager.getCurrentMember()
            if (member == null || member.memberType != 1) {
                "当前暂无权限，请联系管理员".showToast()
            } else {
                // Only a current member whose memberType is 1 reaches this branch; anyone else
                // gets a no-permission toast. The two tracking calls after the if/else run in both
                // cases.
                LiveInfoMode().apply {
                    aliveId = liveItem.aliveId
                    title = liveItem.title
                    coverImage = liveItem.coverUrl
                    startTime = liveItem.startTime
                    // detailDesc is the item's createTime run through DateFormatter.formatTime,
                    // then converted to a string for the detail page.
                    detailDesc = DateFormatter.formatTime(liveItem.createTime).toString()
                }.let {
                    // The item's aliveId is passed both as the jump argument and inside the
                    // LiveInfoMode built above.
                    LiveUIAPi.jumpLiveDetails(liveItem.aliveId, it)
                }
            }
            SensorsHelper.track(2, 2)
            AnalyticsTracker.trackEvent("live#manage_live_page", "直播详情")
        },
        // 点击 分享
        onShare = { liveItem, _ ->
            SensorsHelper.track(2, 6)
            AnalyticsTracker.trackEvent("live#manage_live_page", "分享")
            // 分享
            LiveShareDialog.show(
                LiveInfo().apply {
                    // The share payload copies the item's id, start time, title, cover and share
                    // URL. The shop name and icon come from ShopInfoManager.shopInfo at the moment
                    // of the click.
                    aliveId = liveItem.aliveId
                    startTime = liveItem.startTime
                    title = liveItem.title
                    coverImage = liveItem.coverUrl
                    shopName = ShopInfoManager.shopInfo.shopName
                    shopIcon = ShopInfoManager.shopInfo.shopIcon
                    desc = ""
                    shareUrl = liveItem.shareUrl
                }
            )
        },
        onEnter = LiveGotoHandler(activity, this, presenter),
        onRestart = RestoreLiveItemClick(activity, this, presenter, isGradeShop, listAdapter, singleDelete ?: {})::showRestoreLiveDialog,
        onStop = EndLiveClickHandler(this, presenter, activity, isGradeShop, listAdapter, singleDelete ?: {})::showEndLiveDialog,
        onEdit = EditLiveClickHandler(listAdapter, isGradeShop, this)::onEditLive,
        onWithdraw = ConfirmOffShelf(this, presenter, activity, isGradeShop, listAdapter, singleDelete ?: {}),
        onAdd = StartOnShelf(this, presenter, activity, isGradeShop, listAdapter, singleDelete ?: {}),
        onCopy = OnCopyClick(this, activity, presenter, isGradeShop),
        // 删除直播
        onDelete = { liveItem, pos ->
            SensorsHelper.track(2, 10)
            AnalyticsTracker.trackEvent("live#manage_live_page", "删除")

            LiveManageDialog.show(
                desc = "删除后，已购买的用户将无法使用（30天内可在操作日志恢复课程）",
                confirm = "删除",
                action = {
                    (this@getLiveItemBinder as? IStateChangeView)?.stateViewLoading()
                    observe(presenter.deleteLive(liveItem.aliveId), activity) {
                        // On success the content state is restored and the row at `pos` is removed
                        // with a "删除成功" toast. `pos` is the position captured when the click
                        // happened, so it assumes the list has not shifted since then. On failure
                        // the message is the content of a BaseViewModel.Failure, or an empty
                        // string for any other throwable.
                        it.fold({
                            (this@getLiveItemBinder as? IStateChangeView)?.stateViewContent()
                            removeItemAndNotify(listAdapter, pos, "删除成功", singleDelete)
                            if (isGradeShop) {
                                // Only in grade-shop mode, the fragment posts an Event carrying
                                // this fixed id and the deleted item once the delete succeeds.
                                EventPoster.post(this@getLiveItemBinder, Event(1924808380, liveItem))
                            }
                        }, { th ->
                            (this@getLiveItemBinder as? IStateChangeView)?.stateViewShowMessage((th as? BaseViewModel.Failure)?.content.orEmpty())
                        })
                    }
                }
            )
        },
        // 学员管理
        onStudentManage = { liveItem, pos ->
            val url = "/v1/adminMobile/importMember/memberList?resource_id=${liveItem.aliveId}&resource_type=4"
            ValvoZaWebSDKUIApi.jumpValvoZaWebSDK(url, "学员管理", 6)
        }
    )

    /** A link in a dialog whose confirm copies it. */
    fun showLinkDialog(activity: AppCompatActivity, title: String, message: String) {
        // The confirm action copies `message` to the clipboard and uses `title` as the clip label.
        LiveManageDialog.show(title = title, desc = message, confirm = "复制") { copyText(activity, title, message) }
    }

    // 复制文本到剪贴板并提示
    private fun copyText(activity: AppCompatActivity, label: String, text: String) {
        // This casts the clipboard system service to ClipboardManager and replaces the primary
        // clip with plain text. The toast that follows confirms the copy.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        "复制成功".showToast()
    }

    /**
     * Rows are removed only when the adapter's items are an ArrayList. For any other list type
     * nothing is removed, but the success toast still shows. A blank successText suppresses every
     * toast this method would show.
     */
    fun removeItemAndNotify(listAdapter: MultiTypeAdapter, pos: Int, successText: String = "", singleDelete: (() -> Unit)? = null) {
        try {
            (listAdapter.items as? ArrayList<Any>)?.apply {
                // An out-of-range `pos` throws here. The catch prints the stack trace and shows
                // the success text followed by "，请手动刷新" to ask for a manual refresh.
                removeAt(pos)
                // The adapter is notified only after removeAt, so the RecyclerView animation
                // matches the list that has already shrunk.
                listAdapter.notifyItemRemoved(pos)
            }
            // singleDelete runs only when this removal left the list empty and a callback was
            // supplied. The handlers pass a no-op instead of null, so the callback they hand on is
            // never null.
            if (listAdapter.items.isEmpty() && singleDelete != null) {
                singleDelete()
            }
            if (successText.isNotBlank()) successText.showToast()
        } catch (e: Exception) {
            e.printStackTrace()
            if (successText.isNotBlank()) (successText + "，请手动刷新").showToast()
        }
    }

    /**
     * The result is selected by nested checks. Example: liveMode 2, liveType 0, liveVersion 0
     * gives ids 1,2,3,4,5, while liveVersion 1 gives 1,3. liveMode 2 with liveType 1 gives 1,2,5,
     * and any other liveMode gives 1,4. Under liveMode 2, any other liveType or liveVersion adds
     * nothing and returns an empty list.
     */
    fun getLiveWays(liveItem: LiveItem): MutableList<LiveWayItem> {
        val list = mutableListOf<LiveWayItem>()
        when (liveItem.liveMode) {
            2 -> {
                when (liveItem.liveType) {
                    0 -> {
                        when (liveItem.liveVersion) {
                            0 -> {
                                // The first argument is the way id. Each id always comes with the
                                // same icon, title and description in every branch, and every
                                // entry carries the source liveItem.
                                val way1 = LiveWayItem(
                                    1,
                                    R.drawable.ic_live_way_link,
                                    "开播链接",
                                    "可分享开播链接邀请他人直接开播",
                                    liveItem
                                )
                                val way2 = LiveWayItem(
                                    2,
                                    R.drawable.ic_live_way_miniapp,
                                    "示例直播小程序",
                                    "连麦/演示文档/文件盘",
                                    liveItem
                                )
                                val way3 = LiveWayItem(
                                    3,
                                    R.drawable.ic_live_way_client,
                                    "示例助手客户端",
                                    "圆桌会议/连麦/课件/白板/桌面共享",
                                    liveItem
                                )
                                val way4 = LiveWayItem(
                                    4,
                                    R.drawable.ic_live_way_web, "网页端",
                                    "演示文档/签到/红包/抽奖",
                                    liveItem
                                )
                                // The OBS option uses id 5 and appears only for liveMode 2 when
                                // liveType is 0 with liveVersion 0, or when liveType is 1.
                                val wayObs = LiveWayItem(
                                    5,
                                    R.drawable.ic_live_way_obs,
                                    "OBS摄像机开播",
                                    "适合双机位开播，支持桌面共享/相机捕获",
                                    liveItem
                                )
                                list.add(way1)
                                list.add(way2)
                                list.add(way3)
                                list.add(way4)
                                list.add(wayObs)
                            }
                            // In liveVersion 1, only the link option (id 1) and the client option
                            // (id 3) are offered.
                            1 -> {
                                val way1 = LiveWayItem(
                                    1,
                                    R.drawable.ic_live_way_link,
                                    "开播链接",
                                    "可分享开播链接邀请他人直接开播",
                                    liveItem
                                )
                                val way3 = LiveWayItem(
                                    3,
                                    R.drawable.ic_live_way_client,
                                    "示例助手客户端",
                                    "圆桌会议/连麦/课件/白板/桌面共享",
                                    liveItem
                                )
                                list.add(way1)
                                list.add(way3)
                            }
                        }
                    }
                    // liveType 1 ignores liveVersion completely.
                    1 -> {
                        val way1 = LiveWayItem(
                            1,
                            R.drawable.ic_live_way_link,
                            "开播链接",
                            "可分享开播链接邀请他人直接开播",
                            liveItem
                        )
                        val way2 = LiveWayItem(
                            2,
                            R.drawable.ic_live_way_miniapp,
                            "示例直播小程序",
                            "连麦/演示文档/文件盘",
                            liveItem
                        )
                        val wayObs = LiveWayItem(
                            5,
                            R.drawable.ic_live_way_obs,
                            "OBS摄像机开播",
                            "适合双机位开播，支持桌面共享/相机捕获",
                            liveItem
                        )
                        list.add(way1)
                        list.add(way2)
                        list.add(wayObs)
                    }
                }
            }
            else -> {
                val way1 = LiveWayItem(
                    1,
                    R.drawable.ic_live_way_link,
                    "开播链接",
                    "可分享开播链接邀请他人直接开播",
                    liveItem
                )
                // Despite the name way2, this entry is the web option with id 4, the same as way4
                // above.
                val way2 = LiveWayItem(
                    4,
                    R.drawable.ic_live_way_web, "网页端",
                    "演示文档/签到/红包/抽奖",
                    liveItem
                )
                list.add(way1)
                list.add(way2)
            }
        }
        // The list is returned in the order its entries were added, and the caller gets a mutable
        // list it can change.
        return list
    }
}
