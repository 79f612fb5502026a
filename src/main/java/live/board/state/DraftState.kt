/*
 * Mutable holder for a draft's title and content, both starting empty.
 */
package live.board.state

class DraftState {
    var draftTitle: String = ""
    var draftContent: String = ""

}
