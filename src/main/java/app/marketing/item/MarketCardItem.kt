/*
 * Card entry built by MarketCardMapper, which never sets extra, so extra stays an empty
 * JsonObject.
 */
package app.marketing.item

import com.google.gson.JsonObject

class MarketCardItem {
    var id: Int = 0
    var imageUrlCompressed: String = ""
    var imageUrl: String = ""
    var name: String = ""
    var description: String = ""
    var extra: JsonObject = JsonObject()
    var type: Int = MarketCardMapper.TYPE_NORMAL //0 名片，1 链接
    var cardLink: String? = null

}
