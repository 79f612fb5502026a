/*
 * Helpers for the order list screen. They scroll a RecyclerView so an item sits at the top, build
 * a default 30-day calendar selection, and split an order title over two text rows by its measured
 * width. They also turn filter display names into order status and type codes taken from
 * OrderConstants. The name-to-code functions log an analytics event for every recognized name, so
 * calling them has a side effect beyond the lookup.
 */
package order2

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.trackGlobalEvent
import app.ext2.ViewUtils

import com.valvoza.base.ui.widget.calender.model.CalendarDay
import com.valvoza.base.ui.widget.calender.model.CalendarSelectDay
import com.valvoza.base.ui.widget.shape.ShapeTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 滚动到指定位置 position
 */
fun scrollToItem(manager: LinearLayoutManager, mRecyclerView: RecyclerView, position: Int) {
    // Both are adapter positions of the laid-out items; they are -1 when nothing is visible, which
    // sends any non-negative position to the last branch.
    val firstItem = manager.findFirstVisibleItemPosition()
    val lastItem = manager.findLastVisibleItemPosition()
    // Only a target inside the visible range is pinned to the top with scrollBy; targets outside
    // it use scrollToPosition, which brings a later item in from below.
    when {
        position <= firstItem -> mRecyclerView.scrollToPosition(position)
        position <= lastItem -> {
            // getChildAt counts from the first laid-out child, so position minus firstItem picks
            // the target's view. For example, first 3, last 8 and position 5 give child 2, and
            // scrolling by its top offset moves it to the list's top edge.
            val childAt: View = mRecyclerView.getChildAt(position - firstItem)
            mRecyclerView.scrollBy(0, childAt.top)
        }
        else -> mRecyclerView.scrollToPosition(position)
    }
}

/**
 * 默认的时间范围，30天
 */
fun createInitialDateRange(setTime: (startTime: String, endTime: String, initStartTime: String, initEndTime: String) -> Unit) =
    CalendarSelectDay<CalendarDay>().apply {
        // Both formatters use the default locale and time zone: the first gives yyyy-MM-dd strings
        // and the second short MM/dd labels.
        val df = SimpleDateFormat("yyyy-MM-dd")
        val initDf = SimpleDateFormat("MM/dd")
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Calendar.add carries across month and year ends, so the start is always the valid date
        // 30 days before today.
        calendar.add(Calendar.DATE, -30)
        val startTime = df.format(calendar.time)
        val initStartTime = initDf.format(calendar.time)
        // Calendar.MONTH is zero-based, with January as 0, so CalendarDay receives months 0 to 11
        // as read here.
        val startDay = CalendarDay(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Resets to now because the add above moved the calendar back; without this the end would
        // equal the start.
        calendar.time = Date()
        val endTime = df.format(calendar.time)
        val initEndTime = initDf.format(calendar.time)
        val endDay = CalendarDay(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The callback gets the four strings before startDay and endDay are set, and the
        // CalendarSelectDay returned by apply carries the same two days.
        setTime(startTime, endTime, initStartTime, initEndTime)
        this.startDay = startDay
        this.endDay = endDay
    }

/**
 * 订单文案
 */
fun bindTwoLineText(
    text: String,  // 传递的文本参数
    orderName: TextView,
    orderNameTwoLine: TextView,
    btnOrderName: ShapeTextView,
    btnOrderNameTwo: ShapeTextView,
    llOrderName: LinearLayout,
    margin1: Int,
    margin2: Int
) {
    // Blank text hides the second-row container and returns, leaving orderName and both buttons as
    // they were.
    if (text.isNullOrBlank()) {
        ViewUtils.hide(llOrderName)
        return
    }
    val textPaint = orderName.paint  // 使用正确的控件进行测量
    // The measurement assumes the text spans the screen width except margin1 pixels.
    val width1 =
        orderName.context.resources.displayMetrics.widthPixels - margin1  // 第一行的控件宽度
    val staticLayout1 =
        StaticLayout(text, textPaint, width1, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    // StaticLayout wraps the text at width1 with the view's own paint; a line count above 1 means
    // it does not fit on one row.
    val lines1 = staticLayout1.lineCount

    if (lines1 > 1) {
        // 如果第一行文本需要两行，计算第二行的宽度
        val width2 =
            orderName.context.resources.displayMetrics.widthPixels - margin2  // 第二行的控件宽度
        // The text is measured again at width2 to find where the first row ends when laid out with
        // margin2.
        val staticLayout2 =
            StaticLayout(text, textPaint, width2, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)

        // The split moves five characters before the start of the second measured line and is
        // clamped at 0. For example, a second line starting at index 18 gives rows 0..12 and
        // 13..end, while text of five characters or fewer puts everything in the second row.
        val firstLine = text.substring(0, (staticLayout2.getLineStart(1) - 5).coerceAtLeast(0))
        val lastLine = text.substring((staticLayout2.getLineStart(1) - 5).coerceAtLeast(0), text.length)

        // 更新UI或处理两行的文本内容
        // 处理 firstLine 和 lastLine 的内容
        btnOrderName.visibility = View.GONE
        // In two-row mode the first-row button is hidden, the second row shows its own button and
        // the container is shown.
        orderName.text = firstLine
        orderNameTwoLine.text = lastLine
        btnOrderNameTwo.visibility = View.VISIBLE
        ViewUtils.show(llOrderName)
    } else {
        // 如果第一行文本不需要两行，处理后续逻辑
        orderName.text = text
        // One-row mode reverses these visibilities; orderNameTwoLine keeps any earlier text, but
        // its container is hidden.
        btnOrderName.visibility = View.VISIBLE
        btnOrderNameTwo.visibility = View.GONE
        ViewUtils.hide(llOrderName)
        // 更新UI或处理一行的文本内容
        // 处理 text 只有一行的内容
    }
}

/**
 * 事件埋点
 */
fun getOrderStatusCode(statusName: String?): String? {
    // Each recognized name logs one oderlist-choosestate event before it returns. A name must
    // match exactly, and null or unknown names return null without logging.
    return when (statusName) {
        "待成交" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "delayTransaction")
            OrderConstants.DELAY_TRANSACTION_STATUS
        }
        "待付款" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "delayPayment")
            OrderConstants.DELAY_PAYMENT_STATUS
        }
        "待发货" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "delayShipments")
            OrderConstants.DELAY_SHIPMENTS_STATUS
        }
        "已关闭" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "closed")
            OrderConstants.CLOSED_STATUS
        }
        "已发货" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "shipped")
            OrderConstants.SHIPPED_STATUS
        }
        "已完成" -> {
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "completed")
            OrderConstants.COMPLETED_STATUS
        }
        "全部状态" -> {
            // All statuses logs an event but returns null, the same result as an unknown name, so
            // callers cannot tell the two apart by the return value.
            trackGlobalEvent("oderlist-choosestate", "orderStatus" to "allStatus")
            null
        }
        else -> null
    }
}

fun getOrderTypeCode(typeName: String?): String? {
    // Follows the pattern of getOrderStatusCode but logs oderlist-choosetype events, and each
    // label maps to one OrderConstants type code.
    return when (typeName) {
        "普通订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "regularOrder")
            OrderConstants.REGULAR_ORDER_TYPE
        }
        "买赠订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "salesWithPresentOrder")
            OrderConstants.SALES_WITH_PRESENT_ORDER_TYPE
        }
        "拼团订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "groupBookingOrder")
            OrderConstants.GROUP_BOOKING_ORDER_TYPE
        }
        "秒杀订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "seckillOrder")
            OrderConstants.SECKILL_ORDER_TYPE
        }
        "优惠券订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "discountCouponOrder")
            OrderConstants.DISCOUNT_COUPON_ORDER_TYPE
        }
        "邀请码订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "invitationCodeOrder")
            OrderConstants.INVITATION_CODE_ORDER_TYPE
        }
        "兑换码订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "redeemCodeOrder")
            OrderConstants.REDEEM_CODE_ORDER_TYPE
        }
        "会员续费订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "membershipRenewalOrder")
            OrderConstants.MEMBERSHIP_RENEWAL_ORDER_TYPE
        }
        "限时折扣订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "secakillOrder")
            OrderConstants.LIMITED_DISCOUNT_ORDER_TYPE
        }
        "好友助力订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "friendsHelpOrder")
            OrderConstants.FRIENDS_HELP_ORDER_TYPE
        }
        "涨粉神器订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "followersArtifactOrder")
            OrderConstants.FOLLOWERS_ARTIFACT_ORDER_TYPE
        }
        "推广员订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "promoterOrder")
            OrderConstants.PROMOTER_ORDER_TYPE
        }
        "裂变海报分销订单" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "fissionPostersDistributionOrder"
            )
            OrderConstants.FISSION_POSTERS_ORDER_TYPE
        }
        "开放API导入订单" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "openAPIOrder")
            OrderConstants.OPEN_API_ORDER_TYPE
        }
        "面授课" -> {
            trackGlobalEvent("oderlist-choosetype", "orderType" to "faceToTeachOrder")
            OrderConstants.FACE_TO_TEACH_ORDER_TYPE
        }
        "第三方平台分销订单" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "thirdPartiesPlatformDistributionOrder"
            )
            OrderConstants.THIRD_PARTY_PLATFORM_ORDER_TYPE
        }
        "内容分销-本店售出" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "contentDistribution-ourShopSold"
            )
            OrderConstants.CONTENT_DISTRIBUTION_ORDER_TYPE
        }
        "好客人人推-渠道售出" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "hospitablePeoplePush-channelToSell"
            )
            OrderConstants.HOSPITABLE_PEOPLE_PUSH_ORDER_TYPE
        }
        "超级会员（正式）订单" -> {
            // These labels use full-width parentheses, so a label written with ASCII parentheses
            // falls to the else branch and returns null.
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "superVipFormalOrder"
            )
            OrderConstants.SUPER_VIP_FORMAL_ORDER_TYPE
        }
        "超级会员（体验）订单" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "superVipExperienceOrder"
            )
            OrderConstants.SUPER_VIP_EXPERIENCE_ORDER_TYPE
        }
        "积分兑换订单" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "integralOrder"
            )
            OrderConstants.INTEGRAL_ORDER_TYPE
        }
        "其他订单" -> {
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "OtherOrder"
            )
            OrderConstants.OTHER_ORDER_TYPE
        }
        "全部" -> {
            // All types logs an event and returns null, like an unmatched name, so no type code is
            // produced.
            trackGlobalEvent(
                "oderlist-choosetype",
                "orderType" to "allType"
            )
            null
        }
        else -> null
    }
}
