/*
 * Holds four mutable text fields, each starting as an empty string.
 */
package app.download.model

class KnowBasicInfo {
    var name: String = ""
    var author: String = ""
    var avatar: String = ""
    var intro: String = ""
}
