/*
 * Player settings with fixed tag, appId and mode; maxRetry starts at 10.
 */
package app.book.detail

class PlayerConfig {

    val tag = "6"
    val appId = "1"
    val mode = 1
    var url = ""
    var maxRetry = 10
    var speed = 1

    var cdnHost = ""

}
