/*
 * Wraps a single mutable text value that starts as an empty string.
 */
package app.download.model

class KnowSubtitleModel {
    var text: String = ""
}
