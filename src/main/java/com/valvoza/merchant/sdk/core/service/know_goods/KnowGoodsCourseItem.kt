package com.valvoza.merchant.sdk.core.service.know_goods

/** A column, membership or camp a video course belongs to. */
class KnowGoodsCourseItem {
    var id: String = ""
    var typeName: String = ""
    var name: String = ""
    var description: String = ""
    var courseId: String = ""
    /** 专栏, 会员 or 训练营. */
    var courseType: String = ""
    var courseTitle: String = ""
    var courseImg: String = ""
}
