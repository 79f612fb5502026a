/*
 * Mutable request fields with defaults: empty strings, goodsType -1, an empty JSONArray, pageSize
 * 20, other flags 1.
 */
package app.audiobook.detail

import org.json.JSONArray

data class DownloadListRequest(
    var shopId: String = "",
    var goodsId: String = "",
    var goodsType: Int = -1,
    var downloadType: JSONArray = JSONArray(),
    var lastId: String = "",
    var pageSize: Int = 20,
    var reverseType: Int = 1,
    var getSingleResource: Int = 1
)
