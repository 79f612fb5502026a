/*
 * Mutable course record: seven text fields start empty and sort starts at -1.
 */
package app.download.model

class KnowCourseInfo {
    var sort = -1
    var title = ""
    var cover = ""
    var teacher = ""
    var intro = ""
    var price = ""
    var link = ""
    var tag = ""
}
