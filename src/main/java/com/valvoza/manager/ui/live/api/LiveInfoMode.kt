/*
 * Serializable holder for a live session's id, title, cover image, start time and detail
 * description.
 */
package com.valvoza.manager.ui.live.api

import java.io.Serializable

class LiveInfoMode : Serializable {
        var aliveId: String = ""
        var title: String = ""
        var coverImage: String = ""
        var startTime: String = ""//直播开启时间
        var detailDesc: String = ""
}
