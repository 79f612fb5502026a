/*
 * Mutable share record: four text fields start empty and three numbers at -1.
 */
package app.download.model

class KnowShareInfo {
    var title = ""
    var cover = ""
    var link = ""
    var summary = ""
    var type = -1
    var progress = -1
    var count = -1
}
