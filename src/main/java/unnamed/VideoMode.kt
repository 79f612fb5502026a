package unnamed

import java.io.Serializable

/** Told to the course list when the video editor closes: whether it changed, and the saved course's title and price. */
class VideoMode : Serializable {
    var isChanged: Boolean = false
    var needRefresh: Boolean = false
    var title: String = ""
    var resourceId: String = ""
    var priceText: String = ""
}
