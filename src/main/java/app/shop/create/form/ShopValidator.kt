/*
 * Mutable category selection state with two checks over the categories list.
 */
package app.shop.create.form

class ShopValidator {

    var isChanged: Boolean = false
    var selectedIndex: Int = -1
    var keyword: String = ""
    var categories: ArrayList<ShopCategory> = ArrayList()
    var isVisible: Boolean = true

    /**
     * True when any selected "other" category has a blank label, and an empty list gives false.
     */
    fun hasBlankOtherSelected(): Boolean {
        return categories.any { it.isOtherCategory(it.name) && it.isSelected && it.label.isNullOrBlank() }
    }

    fun isNoneSelected(): Boolean {
        // An empty list also gives true.
        return categories.all { !it.isSelected }
    }

    class ShopCategory {
        var categoryId: Int = -1
        var name: String = ""
        var isSelected: Boolean = false
        var label: String = ""

        fun isOtherCategory(txt: String): Boolean {
            // Only exact matches count, so a name with extra spaces is not treated as other.
            return txt.contentEquals("其它") || txt.contentEquals("其他")
        }
    }
}
