/*
 * Mutable record for one segment; index, retryCount and progress default to -1.
 */
package app.download.model

class SegmentInfo {
    var url: String = ""
    var size: Long = 0L
    var index: Int = -1
    var etag: String = ""
    var state: Int = 0
    var retryCount: Int = -1
    var filePath: String = ""
    var mimeType: String = ""
    var checksum: String = ""
    var progress: Int = -1
}
