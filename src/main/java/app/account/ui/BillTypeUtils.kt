/*
 * Supplies the bill-detail screen's filter helpers: a default date range that ends today, and two
 * lookups that turn a selected filter label into a numeric bill-type code. Each lookup also
 * reports the choice through trackGlobalEvent under "accountdetail-choosetype". For the labels
 * both lookups know, they give the same codes and tracking values, and the full one only adds
 * labels. Neither keeps state, so each call stands alone.
 */
package app.account.ui

import app.analytics.trackGlobalEvent
import com.valvoza.base.ui.widget.calender.model.CalendarDay
import com.valvoza.base.ui.widget.calender.model.CalendarSelectDay
import java.util.Calendar
import java.util.Date

/*
 * 工具类
 * 1.获取默认的日期数据
 * 2.根据类型返回相应的索引值，统一管理业务方上报埋点相关逻辑。
 */

// 获取默认的日期数据
fun getDefaultDateRange(): CalendarSelectDay<CalendarDay> {
    // Each end of the range gets its own Calendar set to the current time, so shifting the start
    // back leaves the end date untouched.
    val startDay = Calendar.getInstance()
    startDay.time = Date()
    // Calendar.add rolls the month and year as needed: on 5 March of a non-leap year, stepping
    // back 30 days gives 3 February.
    startDay.add(Calendar.DAY_OF_MONTH, -30)
    // Calendar.MONTH is zero-based (January is 0) and is passed to CalendarDay unchanged.
    val startCalendarDay =
        CalendarDay(startDay[Calendar.YEAR], startDay[Calendar.MONTH], startDay[Calendar.DATE])

    val endDay = Calendar.getInstance()
    endDay.time = Date()
    val endCalendarDay =
        CalendarDay(endDay[Calendar.YEAR], endDay[Calendar.MONTH], endDay[Calendar.DATE])

    // The return inside let leaves the function with the filled selection, so the range runs from
    // 30 days back to today.
    CalendarSelectDay<CalendarDay>().let {
        it.setFirstSelectDay(startCalendarDay)
        it.setLastSelectDay(endCalendarDay)
        return it
    }
}

//部分筛选类型的索引
fun resolveBillTypeIndex(type: Array<String>, index: Int): Int {
    var result = -1
    // type[index] throws if index is outside the array. "全部" is tracked but keeps -1, and any
    // other unmatched label returns -1 with no event. For example, ["全部", "订单入账"] with index 1
    // returns 1.
    when (type[index]) {
        "全部" -> trackGlobalEvent(
            "accountdetail-choosetype",
            "billType" to "allBillType"
        )
        "微信支付手续费" -> {
            result = 3
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "weChatPayCommission"
            )
        }
        "订单入账" -> {
            result = 1
            trackGlobalEvent("accountdetail-choosetype", "billType" to "orderPost")
        }
    }
    return result
}

//全部筛选类型的索引
fun resolveBillTypeIndexFull(type: Array<String>, index: Int): Int {
    var result = -1
    // Gives the same codes as resolveBillTypeIndex for its three labels and adds the remaining
    // filter labels. "全部" and unknown labels still return -1.
    when (type[index]) {
        "全部" -> trackGlobalEvent(
            "accountdetail-choosetype",
            "billType" to "allBillType"
        )
        "微信支付手续费" -> {
            result = 3
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "weChatPayCommission"
            )
        }
        "订单入账" -> {
            result = 1
            trackGlobalEvent("accountdetail-choosetype", "billType" to "orderPost")
        }
        "提现" -> {
            result = 9
            trackGlobalEvent("accountdetail-choosetype", "billType" to "withdraw")
        }
        "提现手续费支出" -> {
            result = 24
            trackGlobalEvent("accountdetail-choosetype", "billType" to "withdrawCommission")
        }
        "好课人人推入账" -> {
            result = 22
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "languagePlanningPost"
            )
        }
        "好课人人推支出" -> {
            result = 23
            trackGlobalEvent("accountdetail-choosetype", "billType" to "languagePlanningExpend")
        }
        "内容分销支出" -> {
            result = 8
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "contentDistributionExpend"
            )
        }
        "内容分销入账" -> {
            result = 10
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "contentDistributionPost"
            )
        }
        "平台分销支出" -> {
            result = 11
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "platformDistributionExpend"
            )
        }
        "小鹅通自动分成-裂变海报" -> {
            result = 12
            trackGlobalEvent("accountdetail-choosetype", "billType" to "fissionPosters")
        }
        "小鹅通自动分成-邀请奖励" -> {
            result = 7
            trackGlobalEvent("accountdetail-choosetype", "billType" to "inviteRewards")
        }
        "批量发放奖学金" -> {
            result = 14
            trackGlobalEvent(
                "accountdetail-choosetype",
                "billType" to "batchProvideScholarship"
            )
        }
        "小鹅通自动分成-佣金" -> {
            result = 4
            trackGlobalEvent("accountdetail-choosetype", "billType" to "concession")
        }
        "小鹅通自动分成-问答" -> {
            result = 5
            trackGlobalEvent("accountdetail-choosetype", "billType" to "answer")
        }
    }
    return result
}
