/*
 * Mutable record with download fields and course, live and package fields. Most Int fields start
 * at -1 and most strings start empty; state, visible and takeGoods start at 0. A few read-only
 * members alias other fields instead of storing their own values.
 */
package app.download.model

class DownloadInfo2 {
    var speed: Double = 0.0
    var state: Int = 0
    var startTime: Long = 0L
    var endTime: Long = 0L
    var url: String = ""
    var name: String = ""
    var path: String = ""
    var type: Int = -1
    var host: String = ""
    var priority: Int = -1
    var status: Int = -1
    var mimeType: String = ""
    var fileName: String = ""
    var extra: String = ""
    var width: Int = -1
    var height: Int = -1
    var duration: Int = -1
    var description: String = ""
    var coverUrl: String = ""
    var summary: String = ""
    var subtitle: String = ""
    var index: Int = -1
    var enabled: Boolean = true
    /** 1 locks the hide and stop-sale switches. */
    var visible: Int = 0
    /** The packages a course is sold in. */
    var items = arrayListOf<com.valvoza.merchant.ui.knowledge.model.KnowPackageInfo>()
    var priceEditable: Boolean = true
    var detailContent: String = ""
    var offset: Int = -1
    var count: Int = -1
    var label: String = ""
    var alias: String = ""
    var sortOrder: Int = -1
    var token: String = ""
    var signature: String = ""
    var limit: Int = -1
    var language: String = ""
    var level: Int = -1
    var category: String = ""
    var groupName: String = ""
    var rank: Int = -1
    var region: String = ""
    /** A live course sells products in it: 1, or 0. */
    var takeGoods: Int = 0
    /**
     * Read-only alias of takeGoods, so it is likewise 1 or 0 and follows any change to takeGoods.
     */
    val goodsState get() = takeGoods
    /**
     * Has no storage of its own: it returns path, so assigning path also changes liveId.
     */
    val liveId get() = path
    /** A live course's kind (alive_type): 0, 1 and 3 are voice. */
    fun extraTypeId() = sortOrder
    var total: Int = -1
    var sum: Int = -1
    /**
     * Each instance gets its own ByteRange, with both ends at -1 until set.
     */
    var range: ByteRange = ByteRange()
    /**
     * Each instance starts with its own empty list, so lists are not shared between records.
     */
    var children = arrayListOf<KnowTextModel>()
    var tags = arrayListOf<KnowSubtitleModel>()

}
