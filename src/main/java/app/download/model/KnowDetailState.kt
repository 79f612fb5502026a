/*
 * Mutable state holder with no logic: five flags start false, six text fields start empty, and
 * rank starts at -1.
 */
package app.download.model

class KnowDetailState {
    var loaded: Boolean = false
    var expanded: Boolean = false
    var favorite: Boolean = false
    var liked: Boolean = false
    var loading: Boolean = false
    var shareTitle: String = ""
    var shareCover: String = ""
    var shareLink: String = ""
    var shareSummary: String = ""
    var reward: String = ""
    var rank: Int = -1
    var hint: String = ""
}
