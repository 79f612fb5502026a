/*
 * Represents one row of a sectioned list by extending the adapter library's SectionEntity: a row
 * is either a header carrying a text label or a content row carrying a Content record. Content
 * gathers the row's display, product and live-session fields in one object.
 */
package com.valvoza.student.ui.ixdelia.model.big

import app.core.column.data.remote.LiveGoodsList.ResourceInfo2.ColumnResponse
import com.chad.library.adapter.base.entity.SectionEntity

class SectionItem : SectionEntity<SectionItem.Content> {

    /**
     * Builds a header row, where isHeader marks the row kind and header is the label it shows.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    /**
     * Builds a content row around one Content record.
     */
    constructor(content: Content) : super(content)

    /**
     * Every field has a default, so any of them can be left out; note that selected starts true
     * while the other flags start false. The var fields can be changed after construction, but the
     * val fields are fixed once built.
     */
    class Content(
        var title: String? = "",
        var subtitle: String? = "",
        var type: Int = 0,
        var selected: Boolean = true,
        var expanded: Boolean = false,
        val productId: String? = "",
        val coverUrl: String? = "",
        val summary: String? = "",
        val level: Int = 0,
        val learnCount: Int = 0,
        val progress: Int = 0,
        val shortName: String? = "",
        val author: String? = "",
        val detailUrl: String? = "",
        val link: String? = "",
        val extraInfo: String? = "",
        val status: Int = 0,
        val tag: String? = "",
        val subject: String? = "",
        val brief: String? = "",
        val remark: String? = "",
        var stock: Int = 0,
        var rank: Int = 0,
        val badge: ColumnResponse.Item.Sub.Badge? = null,
        val priority: Int = 0,
        var expired: Boolean = false, //会员到期
        var liveCount: Int = 0, //直播总数
        var liveStatus: Int = 0, //正在直播数
        var aliveStartAt: String = "", //直播开始时间
        var aliveStopAt: String = "", //直播结束时间
        var aliveState: Int = 0, //直播状态
        var liveDuration: Int = 0, //直播时长
        var live: Boolean = false
    )
}
