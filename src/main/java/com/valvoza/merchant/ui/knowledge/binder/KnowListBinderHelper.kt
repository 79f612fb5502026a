/*
 * Builds a KnowListBinder for a knowledge-resource list by handing it seven callbacks, each
 * handling one action on a row: the overflow menu, sharing, putting on sale, taking off,
 * scheduling a put-on, showing a disabled-row notice, and opening the row for management or
 * editing. Most callbacks call a KnowListPresenter method and observe the returned LiveData with
 * the activity as lifecycle owner. On success they change fields of the KnowListItem and notify
 * listAdapter, so the row redraws or disappears. The same item instance is shared between the
 * adapter's items list, the presenter call and LiveItemRegistry, so rows are found again with
 * indexOf on that instance. fromSearch decides whether a shelf change keeps the row in place or
 * removes it.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.ext2.string
import app.ext2.toastText
import app.knowledge.ui.registry.LiveItemRegistry
import app.share.ShareManager
import app.analytics.trackEvent
import com.valvoza.base.share.XESharePlatform
import ui.dp2px
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.merchant.core.ext.dialog
import com.valvoza.merchant.ui.knowledge.KnowMainEditActivity
import com.valvoza.merchant.ui.knowledge.KnowManagerActivity
import com.valvoza.merchant.ui.knowledge.KnowShareActivity
import com.valvoza.merchant.ui.knowledge.KnowShareSQrcodeActivity
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.binder.ItemDialogBinder.ItemMenuOperate
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder.ShareAction.Circle
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder.ShareAction.Link
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder.ShareAction.QrCode
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder.ShareAction.SQrcode
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder.ShareAction.WeChat
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import com.lxj.xpopup.XPopup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat

/**
 * Holds only the factory and keeps no state between calls, so each call builds fresh closures over
 * the activity, presenter and adapter it is given.
 */
object KnowListBinderHelper {
    /**
     * activity serves three roles below: context for popups and dialogs, lifecycle owner for every
     * observe call, and launcher for the follow-up screens. fromSearch defaults to false, which
     * selects the remove-the-row behaviour after shelf changes.
     */
    fun getKnowListBinder(
        fromSearch: Boolean = false,
        activity: AppCompatActivity,
        presenter: KnowListPresenter,
        listAdapter: MultiTypeAdapter
    ): KnowListBinder {
        // The lambdas are passed by position. Three of them share the (item, position) shape, so
        // swapping any two of those would still compile but wire an action to the wrong handler.
        return KnowListBinder(
            { watchView, it, position ->
                //更多
                XPopup.Builder(watchView.context)
                    .watchView(watchView)
                    .atView(watchView)
                    .offsetX(activity.dp2px(16f))
                    .hasShadowBg(false)
                    .asCustom(
                        ItemDialogBinder(it) { action ->
                            when (action) {
                                // Show and Hide share one branch. The request always asks for the
                                // opposite of the current hidden flag, and the local flag flips
                                // only after the server confirms. Example: hidden=true sends
                                // setHidden(false, id, type), then on success hidden becomes false
                                // and the 展示 toast appears.
                                ItemMenuOperate.Show,
                                ItemMenuOperate.Hide -> {
                                    // In every presenter failure handler, only a
                                    // BaseViewModel.Failure yields text through f(). Any other
                                    // throwable toasts an empty string.
                                    presenter.setHidden(!it.hidden, it.resourceId, it.resourceType)
                                        .observe(activity, Observer { result ->
                                            result.onFailure {
                                                ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                            }.onSuccess { _ ->
                                                it.hidden = !it.hidden
                                                // The row index comes from the list's current
                                                // contents rather than the position the menu was
                                                // opened with. The redraw therefore lands on this
                                                // item even if other rows moved while the request
                                                // ran.
                                                listAdapter.notifyItemChanged(listAdapter.items.indexOf(it))
                                                if (it.hidden) {
                                                    "隐藏成功".toastText()
                                                } else {
                                                    "展示成功".toastText()
                                                }
                                            }
                                        })
                                }
                                // Same flip-after-success pattern as Show/Hide, applied to
                                // stopSale. Example: stopSale=false sends true, then on success
                                // stopSale becomes true and the 停售 toast shows.
                                ItemMenuOperate.Sell,
                                ItemMenuOperate.StopSell -> {
                                    // Argument order differs from setHidden: here the type comes
                                    // before the id.
                                    presenter.setStopSell(!it.stopSale, it.resourceType, it.resourceId)
                                        .observe(activity, Observer { result ->
                                            result.onFailure {
                                                ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                            }.onSuccess { _ ->
                                                it.stopSale = !it.stopSale
                                                listAdapter.notifyItemChanged(listAdapter.items.indexOf(it))
                                                if (it.stopSale) {
                                                    "停售成功".toastText()
                                                } else {
                                                    "开售成功".toastText()
                                                }
                                            }
                                        })
                                }
                                // Delete first opens a confirmation popup. The request is sent
                                // only from that popup's confirm callback, so dismissing it
                                // changes nothing.
                                ItemMenuOperate.Del -> {
                                    XPopup.Builder(activity)
                                        .asCustom(
                                            ItemDelDialogBinder {
                                                // The row is looked up again when the delete
                                                // succeeds, since rows above it may have gone meanwhile.
                                                presenter.deleteResource(it.resourceId, it.resourceType)
                                                    .observe(activity, Observer { result ->
                                                        result.onFailure {
                                                            ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                                        }.onSuccess { _ ->
                                                            try {
                                                                (listAdapter.items as? ArrayList<Any>)?.let { list ->
                                                                    val index = list.indexOf(it)
                                                                    // A negative index means the row is already gone, so
                                                                    // nothing is removed or notified. If items is not an
                                                                    // ArrayList, the whole block is skipped and only the
                                                                    // toast appears.
                                                                    if (index >= 0) {
                                                                        // The item is removed from the backing list before
                                                                        // notifyItemRemoved, so the adapter's item count
                                                                        // already matches when the removal is announced.
                                                                        list.removeAt(index)
                                                                        listAdapter.notifyItemRemoved(index)
                                                                    }
                                                                }
                                                                "删除成功".toastText()
                                                            } catch (e: Exception) {
                                                                // Any exception here happens after the server delete
                                                                // has succeeded. The message therefore still reports
                                                                // success and asks the user to refresh by hand
                                                                // instead of reporting a failure.
                                                                e.printStackTrace()
                                                                "删除成功,请手动刷新".toastText()
                                                            }
                                                        }
                                                    })
                                            }
                                        )
                                        .show()
                                }
                                // Flips isStopUpdate the same way. setPackageFinished receives
                                // only the id, with no resource type.
                                ItemMenuOperate.OpenUpdate,
                                ItemMenuOperate.StopUpdate -> {
                                    presenter.setPackageFinished(!it.isStopUpdate, it.resourceId)
                                        .observe(activity, Observer { result ->
                                            result.onFailure {
                                                ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                            }.onSuccess { _ ->
                                                it.isStopUpdate = !it.isStopUpdate
                                                listAdapter.notifyItemChanged(listAdapter.items.indexOf(it))
                                                if (it.isStopUpdate) {
                                                    "课程已停止更新".toastText()
                                                } else {
                                                    "课程已开始更新".toastText()
                                                }
                                            }
                                        })
                                }
                                // Flips isDirOpen through setVisibleOn, which also takes only the
                                // id. Example: isDirOpen=false sends true, and on success the 开启
                                // toast shows.
                                ItemMenuOperate.OpenDir,
                                ItemMenuOperate.CloseDir -> {
                                    presenter.setVisibleOn(!it.isDirOpen, it.resourceId)
                                        .observe(activity, Observer { result ->
                                            result.onFailure {
                                                ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                            }.onSuccess { _ ->
                                                it.isDirOpen = !it.isDirOpen
                                                listAdapter.notifyItemChanged(listAdapter.items.indexOf(it))
                                                if (it.isDirOpen) {
                                                    "开启成功".toastText()
                                                } else {
                                                    "关闭成功".toastText()
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    )
                    .show()
            },
            { item ->
                //分享
                KnowListShareDialogBinder(item.hasLittleProgram) { action ->
                    trackEvent(
                        "APP00001_click_share_resource",
                        "product_share_type" to when (action) {
                            // This when is an expression with no else branch, so it must cover
                            // every ShareAction value. A new action will not compile here, or in
                            // the second when below, until it is handled.
                            WeChat -> {
                                "微信"
                            }
                            Circle -> {
                                "朋友圈"
                            }
                            QrCode -> {
                                "二维码"
                            }
                            SQrcode -> {
                                "小程序码"
                            }
                            Link -> {
                                "二维码_复制链接"
                            }
                        },
                        "product_type" to item.typeName,
                        "product_id" to item.resourceId
                    )
                    // The tracking event above is sent before this dispatch and regardless of
                    // outcome. An attempt with a blank link or a failed mini-program code request
                    // is still counted.
                    when (action) {
                        WeChat -> {
                            //微信分享
                            if (item.shareUrl.isNotBlank()) {
                                // WeChat and Circle pass identical arguments and differ only in
                                // the XESharePlatform value. Both refuse to share when shareUrl is
                                // blank.
                                ShareManager.shareLink(
                                    activity,
                                    XESharePlatform.WECHAT_CHATS,
                                    item.shareUrl,
                                    item.title,
                                    item.summary,
                                    item.imgUrl
                                )
                            } else {
                                "分享链接为空，暂不能分享".toastText()
                            }
                        }
                        // Same blank-link guard as WeChat; only the target platform changes.
                        Circle -> {
                            if (item.shareUrl.isNotBlank()) {
                                ShareManager.shareLink(
                                    activity,
                                    XESharePlatform.WECHAT_MOMENTS,
                                    item.shareUrl,
                                    item.title,
                                    item.summary,
                                    item.imgUrl
                                )
                            } else {
                                "分享链接为空，暂不能分享".toastText()
                            }
                        }
                        // Opens the QR-code screen rather than sharing directly. The image URL
                        // travels under the "avatar" extra key.
                        QrCode -> {
                            //二维码二维码
                            if (item.shareUrl.isNotBlank()) {
                                // The extra keys "url", "title" and "avatar" must match what
                                // KnowShareActivity reads.
                                activity.startActivity<KnowShareActivity>(
                                    "url" to item.shareUrl,
                                    "title" to item.title,
                                    "avatar" to item.imgUrl
                                )
                            } else {
                                "分享链接为空，暂不能分享".toastText()
                            }
                        }
                        // The loading, message and content states are shown only when the activity
                        // implements IStateChangeView. Otherwise the request runs with no visible
                        // progress.
                        SQrcode -> {
                            (activity as? IStateChangeView)?.stateViewLoading()
                            //小程序码
                            presenter.getLittleProgramQrcode(
                                item.resourceId,
                                item.resourceType
                            )
                                .observe(activity, Observer {
                                    // A failure is shown in the activity's state view rather than
                                    // as a toast. The success path must call stateViewContent to
                                    // leave the loading state.
                                    it.onFailure {
                                        (activity as? IStateChangeView)?.stateViewShowMessage(
                                            (it as? BaseViewModel.Failure)?.f() ?: ""
                                        )
                                    }.onSuccess {
                                        (activity as? IStateChangeView)?.stateViewContent()
                                        // The mini-program code screen opens only for a non-blank
                                        // URL. A blank result just restores the content state and
                                        // opens nothing.
                                        if (!it.isNullOrBlank()) {
                                            activity.startActivity<KnowShareSQrcodeActivity>(
                                                "url" to it
                                            )
                                        }
                                    }
                                })
                        }
                        // Unlike the other actions, there is no blank check here. An empty
                        // shareUrl is copied as is, and the success toast still shows.
                        Link -> {
                            //复制链接
                            val c =
                                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // "课程链接" is only the clip's label; the copied text is shareUrl.
                            c.setPrimaryClip(ClipData.newPlainText("课程链接", item.shareUrl))
                            "复制成功".toastText()
                        }
                    }
                }
                    .run {
                        // Inside run, this is the share dialog binder, shown as a custom popup
                        // over the activity.
                        XPopup.Builder(activity)
                            .asCustom(
                                this
                            )
                            .show()
                    }
            },
            { item, position ->
                //上架
                presenter.shelfResource(
                    true,
                    item.resourceId,
                    item.resourceType
                )
                    .observe(activity, Observer {
                        // Put-on happens immediately with no confirmation step. Take-off, by
                        // contrast, goes through a dialog.
                        it.onFailure {
                            ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                        }.onSuccess {
                            // Search results keep the row and only change its UI type and hidden. The
                            // plain list drops the row wherever it is now.
                            if (fromSearch) {
                                // HasAdd switches the search row to its listed appearance.
                                item.uiType = KnowListItem.ItemUIType.HasAdd
                                // hidden is the same flag the Show/Hide branch flips. Putting on
                                // sets it false, and taking off sets it true.
                                item.hidden = false
                                // Search results redraw by the position handed in by the binder,
                                // not by looking the item up again.
                                listAdapter.notifyItemChanged(position)
                            } else {
                                (listAdapter.items as? ArrayList<Any>)?.let { list ->
                                    val index = list.indexOf(item)
                                    // In the plain list, a negative index leaves the list
                                    // untouched, so a row already removed is not removed twice.
                                    if (index >= 0) {
                                        list.removeAt(index)
                                        listAdapter.notifyItemRemoved(index)
                                    }
                                }
                            }
                            // Tracking and the toast run only after a successful request, after
                            // the list has been updated.
                            trackEvent(
                                "APP00001_click_put_resource",
                                "change_product_state" to "上架",
                                "product_type" to item.typeName,
                                "product_id" to item.resourceId
                            )
                            "上架成功".toastText()
                        }
                    })
            },
            { item, position ->
                //下架
                activity.dialog(
                    contentTxt = activity.string(R.string.kld_takeOff),
                    confirmBtnTxt = "下架",
                    confirm = {
                        presenter.shelfResource(
                            false,
                            item.resourceId,
                            item.resourceType
                        )
                            .observe(activity, Observer {
                                // Failure keeps the row unchanged and only toasts the message.
                                it.onFailure {
                                    ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                                }.onSuccess {
                                    // This branch is reached only after the user confirms the
                                    // activity dialog, because the request is made inside its
                                    // confirm callback.
                                    if (fromSearch) {
                                        // Mirror of put-on: the row becomes Withdrawn and hidden is set
                                        // true.
                                        item.uiType = KnowListItem.ItemUIType.Withdrawn
                                        item.hidden = true
                                        // As with put-on, the search row is redrawn by the
                                        // position given to the callback.
                                        listAdapter.notifyItemChanged(position)
                                    } else {
                                        (listAdapter.items as? ArrayList<Any>)
                                            ?.let { list ->
                                                val index = list.indexOf(item)
                                                // Same guarded removal as put-on, so the plain list
                                                // drops the row only if it is still present.
                                                if (index >= 0) {
                                                    list.removeAt(index)
                                                    listAdapter.notifyItemRemoved(index)
                                                }
                                            }
                                    }
                                    // Uses the same event name as put-on. Only the
                                    // change_product_state value tells the two apart.
                                    trackEvent(
                                        "APP00001_click_put_resource",
                                        "change_product_state" to "下架",
                                        "product_type" to item.typeName,
                                        "product_id" to item.resourceId
                                    )
                                    "下架成功".toastText()
                                }
                            })
                    }
                )
            },
            { item, position ->
                //上架时间
                TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                    presenter.timingShelfResource(
                        item.resourceId,
                        item.resourceType,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                    )
                        .observe(activity, Observer {
                            // The date reaches here already formatted by SimpleDateFormat in the
                            // default locale and time zone, as year-month-day hour:minute:second.
                            it.onFailure {
                                ((it as? BaseViewModel.Failure)?.f() ?: "").toastText()
                            }.onSuccess {
                                // A scheduled put-on in search results shows the row as HasAdd
                                // immediately, even though the time is set for later.
                                if (fromSearch) {
                                    // Unlike an immediate put-on, the search path here changes
                                    // only the UI type and leaves hidden untouched.
                                    item.uiType = KnowListItem.ItemUIType.HasAdd
                                    // Redraws by the callback's position, like the other
                                    // search-result branches.
                                    listAdapter.notifyItemChanged(position)
                                } else {
                                    (listAdapter.items as? ArrayList<Any>)?.let { list ->
                                        val index = list.indexOf(item)
                                        // The plain list removes the row right away on success,
                                        // the same as an immediate put-on.
                                        if (index >= 0) {
                                            list.removeAt(index)
                                            listAdapter.notifyItemRemoved(index)
                                        }
                                    }
                                }
                                // Tracked with the same 上架 state as an immediate put-on. Only the
                                // toast text marks the timed case.
                                trackEvent(
                                    "APP00001_click_put_resource",
                                    "change_product_state" to "上架",
                                    "product_type" to item.typeName,
                                    "product_id" to item.resourceId
                                )
                                "定时上架成功".toastText()
                            }
                        })
                })
                    .setType(booleanArrayOf(false, true, true, true, true, false))
                    .setBgColor(-1)
                    .setTitleText("上架时间")
                    .setTitleSize(16)
                    .setCancelColor(Color.parseColor("#888888"))
                    .setSubmitColor(Color.parseColor("#105CFB"))
                    .setContentTextSize(17)
                    .setLineSpacingMultiplier(2.3f)
                    .isCyclic(true)
                    .isCenterLabel(false)
                    .build()
                    .show()
            },
            {
                // Shows an informational dialog for a disabled row. The text depends on
                // isForcedOff: true picks kld_disable_tip1, otherwise kld_disable_tip is used.
                // isBtnAlignToEdge=false is passed through to the dialog helper.
                activity.dialog(
                    contentTxt = activity.string(
                        if (it.isForcedOff) {
                            R.string.kld_disable_tip1
                        } else {
                            R.string.kld_disable_tip

                        }
                    ),
                    isBtnAlignToEdge = false
                )
            },
            {
                // Editing is allowed only when the row is neither forced off nor banned. Either
                // flag alone sends the user to the toast in the else branch.
                if (!it.isForcedOff && !it.isBan) {
                    // Routing depends only on resourceType. Any value outside both lists falls
                    // through silently, with no screen and no message.
                    when (it.resourceType) {
                        // These three types open KnowManagerActivity and send no tracking event.
                        8, 5, 6 -> {
                            // The row is registered under its resourceId before the screen opens.
                            // The callback given here ignores its argument and redraws the
                            // captured item at its current index in the adapter.
                            LiveItemRegistry.register(
                                it.resourceId,
                                it
                            ) { _ -> listAdapter.notifyItemChanged(listAdapter.items.indexOf(it)) }
                            activity.startActivity<KnowManagerActivity>(
                                "resource_type" to it.resourceType,
                                "resource_id" to it.resourceId
                            )
                        }
                        // These five types open the main edit screen and are tracked first.
                        1, 2, 3, 4, 20 -> {
                            // Same registration as the manager branch, so either screen can
                            // trigger a redraw of this row through the registry.
                            LiveItemRegistry.register(
                                it.resourceId,
                                it
                            ) { _ -> listAdapter.notifyItemChanged(listAdapter.items.indexOf(it)) }
                            // Logged when the editor is opened. Both is_change flags are therefore
                            // always 0 here, whatever the user later edits.
                            trackEvent(
                                "APP00001_click_edit_resource",
                                "product_id" to it.resourceId,
                                "product_type" to it.typeName,
                                "is_change_basic_info" to 0,
                                "is_change_sale_mode" to 0
                            )
                            // upload_channel_type is always 1 from this list, alongside the
                            // resource type and id.
                            activity.startActivity<KnowMainEditActivity>(
                                "resource_type" to it.resourceType,
                                "resource_id" to it.resourceId,
                                "upload_channel_type" to 1
                            )
                        }
                    }
                } else {
                    //禁止编辑
                    "当前已被封禁或下架，不能编辑".toastText()
                }
            }
        )
    }
}
