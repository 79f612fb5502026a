/*
 * Holds one style entry: a url, a type code and a default value.
 */
package app.bigclass.room

data class StyleInfo(
    var url: String = "",
    var type: Int = 0,
    val defaultValue: Int = 0,
) {
    override fun toString(): String {
        return "StyleInfo(url=$url, int=$type, default=$defaultValue)"
    }
}
