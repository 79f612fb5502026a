/*
 * Serializable holder for a live session's id, title, description, state (default 2), duration and
 * enabled flag.
 */
package com.valvoza.manager.ui.live.api

import java.io.Serializable

class LiveDetailMode : Serializable {
        var aliveId:String =""//直播id
        var title:String = ""//直播标题
        var desInfo:String = ""//直播简介
        var aliveState:Int = 2//直播状态
        var liveDuration:Int = 0 // 录播时长
        var enabled:Boolean = false
}
