/*
 * A mutable bean for one lesson. Every field has a default (empty string, 0 or false), so none is
 * null. isRoundTableOn is a read-only view of roundTableOn.
 */
package com.valvoza.teacher.ui.galmenix.list.model

/** One lesson row of the live tab, filled by GalmeNixListPresenter. */
class GalmeNixLessonInfo {
    var appId: String = ""
    var aliveId: String = ""
    var imgUrlCompressed: String = ""
    var imgUrl: String = ""
    var aliveType: Int = 0
    var viewCont: Int = 0
    var commentCount: Int = 0
    var summary: String = ""
    var title: String = ""
    var zbStartAt: String = ""
    var zbStopAt: String = ""
    var pushState: Int = 0
    var rewindTime: String = ""
    var appName: String = ""
    var shopLogo: String = ""
    var state: Int = 0
    var aliveMode: Int = 0
    var liveType: Int = 0
    var roundTableOn: Boolean = false
    val isRoundTableOn: Boolean get() = roundTableOn
}
