/*
 * Holds a style's url, alpha and default value; toString prints alpha under the label int.
 */
package app.bigclass.room2

data class StyleInfo(
    var url: String = "",
    var alpha: Int = 0,
    val defaultValue: Int = 0
) {
    override fun toString(): String {
        return "StyleInfo(url=$url, int=$alpha, default=${defaultValue})"
    }
}
