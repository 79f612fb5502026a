/*
 * Top-level actions of the shop home page: where a notice tap, a to-do tap or an activity popup
 * leads, and how a function cell is drawn. Each function acts at once on its arguments. The only
 * state kept is the shown-day record that showActivityPolicy stores in SharedPreferences through
 * SPUtils.
 */
package com.valvoza.merchant.ui.shop.create

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bridge.teachermain.route.TeacherMainRouter
import app.ext2.toastText
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.manager.ui.xiaoewebsdk.api.ValvoZaWebSDKUIApi
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.dialog.ShopActiveDialog
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import com.valvoza.merchant.ui.shop.model.ShopMainItem
import com.valvoza.merchant.ui.shop.model.ShopTodoItem
import org.jetbrains.anko.support.v4.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Opens the promotion's url in the web SDK, titled with the promotion's title.
 */
fun noticeClickListener(fragment: Fragment, item: ShopMainItem) =
    ValvoZaWebSDKUIApi.jumpValvoZaWebSDK(item.promotion.url, item.promotion.title, ValvoZaWebSDKUIApi.VALUE_1)

fun todoItemClickListener(todo: ShopTodoItem, fragment: Fragment) {
    // The branches are tested in order and the first true one wins, so a questionnaire outranks a
    // public draft. A to-do that matches no branch does nothing.
    when {
        todo.questionnaire -> fragment.startActivity<ShopQuestionnaireActivity>()
        todo.publicVisible -> fragment.showDialog(todo.draft.title, todo.draft.content, isShowCancel = false, confirmString = todo.draft.buttonText) {
            // Only these two button texts run anything inside the confirm callback.
            when (todo.draft.buttonText) {
                "查看详情" -> ValvoZaWebSDKUIApi.jumpValvoZaWebSDK(todo.draft.footerText, todo.draft.title, ValvoZaWebSDKUIApi.VALUE_1)
                "复制链接" -> {
                    ClipboardUtils.copyText(todo.draft.footerText)
                    "复制成功".toastText()
                }
            }
        }
        // The immediate-delivery description opens the order list with the fixed arguments -1 and
        // "11".
        todo.shopDesc == ShopInfoManager.SHOPTEXT.DeliveryImmediate.text -> OrderUIApi.jumpOrder(-1, "11")
        // Any other non-empty description opens the web market version page with the to-do's
        // maxItems.
        todo.shopDesc.isNotEmpty() -> ShopInfoManager.jumpWebMarketVersion(todo.maxItems)
    }
}

/**
 * "once" shows an activity a single time, "onceDay" once a day, "every" on each call; the day shown is kept per activity id.
 */
fun showActivityPolicy(fragment: Fragment, item: ShopMainItem) {
    val activity = item.activity
    // The record is keyed by the activity's startTime, so two activities with the same startTime
    // share one record.
    val key = "shop_activity_" + activity.startTime
    val shown = SPUtils.getInstance().getString(key)
    // Today as an eight-digit yyyyMMdd string, compared as text with the stored day.
    val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    // With "once", any stored day blocks the popup. With "onceDay", only a stored day equal to
    // today blocks it. Any other policy falls through and shows every time.
    if (activity.policy == ShopMainItem.ActivityPolicy.once && shown.isNotEmpty()) return
    if (activity.policy == ShopMainItem.ActivityPolicy.onceDay && shown == today) return
    // Written before the popup shows, so it counts as seen even if it is closed with the close
    // button.
    SPUtils.getInstance().put(key, today)
    XPopup.Builder(fragment.context).asCustom(ShopActiveDialog(activity.endTime) {
        ValvoZaWebSDKUIApi.jumpValvoZaWebSDK(activity.title, "", ValvoZaWebSDKUIApi.VALUE_1)
    }).show()
}

fun Fragment.switchToLiveIdentity() = TeacherMainRouter.openTeacherMain(context)

fun bindFunctionItem(holder: ViewHolder, data: ShopFuntionItem) {
    holder.getView<ImageView>(R.id.icon).setImageResource(data.count)
    holder.getView<TextView>(R.id.title).text = data.label
}
