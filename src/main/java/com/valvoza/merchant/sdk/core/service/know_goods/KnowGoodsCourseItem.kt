package com.valvoza.merchant.sdk.core.service.know_goods

/** A column, membership or camp a video course belongs to. */
class KnowGoodsCourseItem {
    var id: String = ""
    var typeName: String = ""
    var name: String = ""
    var description: String = ""
}
