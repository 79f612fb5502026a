/*
 * Holds a start and end pair, both -1 until assigned.
 */
package app.download.model

class ByteRange {
    var start: Int = -1
    var end: Int = -1
}
