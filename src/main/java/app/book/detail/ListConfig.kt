package app.book.detail

import org.json.JSONArray

class ListConfig() {
    var offset : Int = 0
    var limit : Int = 0
    var keyword : String = ""
    var depth : Int = 8
    /**
     * Built per instance, so changing one config's tags never affects another's.
     */
    var tags : JSONArray = JSONArray().put(1).put(2).put(3)
    var category : String = ""
    var pageSize : Int = 20
    var sortOrder : String = "desc"
    var filter : String = ""
}
