/*
 * Mutable response with paging counters, a company and number, and lists of nested Track and Step
 * records; Step.flag alone defaults to -1, other numbers to 0.
 */
package app.order.data

class LogisticsResponse {
    var title: String = ""
    var page: Int = 0
    var pageCount: Int = 0
    var company: String = ""
    var number: String = ""
    var tracks: List<Track> = ArrayList()
    var steps : List<Step> = ArrayList()

    class Track {
        var time: String = ""
        var context: String = ""
        var location: String = ""
        var status: Int = 0
        var remark: String? = null
    }

    class Step {
        var index: Int = 0
        var name: String? = null
        var flag: Int = -1
    }
}
