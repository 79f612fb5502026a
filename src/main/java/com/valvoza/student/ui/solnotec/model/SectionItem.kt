/*
 * Represents one row of a sectioned list, which is either a header string or a Content payload.
 * The constructor used decides which kind of row it is. Content carries the row's display and
 * state data, and every field has a default, so callers set only what they need.
 */
package com.valvoza.student.ui.solnotec.model

import com.chad.library.adapter.base.entity.SectionEntity
import app.data.remote.model.LiveGoodsList.ResourceInfo2.ColumnResponse

class SectionItem : SectionEntity<SectionItem.Content> {

    /**
     * Passes the isHeader flag and the header text straight to SectionEntity, with no Content
     * attached.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    /**
     * Builds a content row around the given payload.
     */
    constructor(content: Content) : super(content)

    /**
     * The var fields, such as checked, locked, the counters and the live fields, can change after
     * creation, while the val fields cannot. Note that checked defaults to true. The nullable
     * strings default to "" but can still be given null.
     */
    class Content(
        var title: String? = "",
        var intro: String? = "",
        var sort:Int = 0,
        var checked:Boolean = true,
        var locked:Boolean = false,
        val coverUrl: String? = "",
        val desc: String? = "",
        val tag: String? = "",
        val progress: Int = 0,
        val type: Int = 0,
        val position: Int = 0,
        val label: String? = "",
        val author: String? = "",
        val url: String? = "",
        val image: String? = "",
        val thumbnail: String? = "",
        val status: Int = 0,
        val iconUrl: String? = "",
        val extra: String? = "",
        val subtitle: String? = "",
        val topic: String? = "",
        var likeCount: Int = 0,
        var playCount: Int = 0,
        val media: ColumnResponse.Media.Video.Info? = null,
        val duration: Int = 0,
        var free:Boolean = false,
        var viewCount:Int = 0,
        var liveFlag:Int = 0,
        var aliveStartAt:String = "",
        var aliveStopAt:String = "",
        var aliveState:Int = 0,
        var aliveCount:Int = 0,
        var alive:Boolean = false

    )

}
