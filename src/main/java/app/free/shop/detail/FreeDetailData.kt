package app.free.shop.detail

/**
 * Every field has a default, so a no-argument instance exists; shopInfo and customShareInfo start
 * as new empty objects, never null, and countDownTimeSeconds starts at -1.
 */
data class FreeDetailData(
    var title: String = "",//标题
    var imgUrl: String = "",//封面
    var summary: String = "",//介绍
    var updateCount: Int = 0,//更新
    var viewCount: Int = 0,//查看
    var resourceType: Int = 0,//	资源类型
    var content: String = "",//页面url 直播为房间号
    var startAt: String = "",//资源更新时间
    var canSelect: Boolean = false,//是否允许选择
    var resourceHasCollect: Int = 0,//商品是否完成4值收集 1表示完成 其余表示未完成
    var userNeedCollect: Int = 0,//用户是否需要进行四值收集，1表示需要
    var needCollect: Boolean = false, //是否需要收集4值
    var collectInfoUrl: String = "",//4值收集地址
    var aliveStartTime: String = "",//直播时间
    var aliveStopTime: String = "",//直播时间
    var pushState: Int = 0,//直播状态 1.= 即将开始 2.=正在直播 3.=直播结束
    var countDownTimeSeconds//秒
            : Long = -1,//直播即将开始剩余秒数 ，若为-1则表示未达到开播时间，若为0则表示已开播
    var isLookBack: Boolean = false,//是否可以回看
    var shopInfo: ShopInfo2 = ShopInfo2(),

    var customShareInfo: FreeCourseHeader = FreeCourseHeader()

)
