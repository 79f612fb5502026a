/*
 * Holds the data a live-stream details screen works with: display text, counts, status codes,
 * price and unlock flags, and shop and share info.
 */
package slive.details.model

import com.valvoza.student.ui.slive.details.model.CustomShareInfo
import com.valvoza.student.ui.slive.details.model.ShopInfo

/**
 * Ten parameters have no default and must be passed; the rest start at defaults such as a
 * countdown of -1 and empty strings. The trailing var fields can be reassigned later and still
 * count in the data class's equals and copy.
 */
data class SLiveDetailsModel(
    // 直播标题
    val title: String?,
    // 直播封面
    val coverUrl: String?,
    // 直播说明
    val details: String?,
    // 直播观看数量
    val playCount: Int,
    // 直播开播、预告时间
    val startTime: String?,
    // 直播主播url
    val liveWebUrl: String,
    // 直播类型
    val liveType: Int,
    // 直播状态
    val liveState: Int,
    // 回看状态
    val lookbackState: Int,
    // 倒计时时间
    val countDownTimeSeconds: Long = -1L,

    // 是否为竖屏直播
    val isDorneTra: Boolean = false,
    // 是否需要密码
    val havePassword: Boolean,
    // 价格
    val price: Int? = null,
    // 划线价格
    val linePrice: String? = null,
    // 是否可解锁
    val available: Boolean = false,
    // 是否可选中
    val canSelect: Boolean = false,

    var app_id: String = "",

    // 展示的资源个数
    var display_resources_count: Int = 0,

    var shop_cover: String = "",
    var shop_logo: String = "",
    var shop_name: String = "",
    var shop_info: String = "",

    var courseUrl: String = "",
    var shopInfo: ShopInfo = ShopInfo(),

    var customShareInfo: CustomShareInfo = CustomShareInfo()
)
