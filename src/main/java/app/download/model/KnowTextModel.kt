/*
 * Holds one mutable text field, empty by default, with no other state.
 */
package app.download.model

class KnowTextModel {
    var text: String = ""
}
