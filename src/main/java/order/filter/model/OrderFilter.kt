/*
 * Holds an order filter's state: a selected flag, a keyword and a mutable list of options, each
 * with an index and display strings that default to empty.
 */
package order.filter.model

import kotlin.collections.ArrayList

class OrderFilter {
    //是否选中
    var selected = false

    //关键词
    var keyword: String = ""

    //选择的数据
    var options: ArrayList<FilterOption> = arrayListOf()

    class FilterOption {
        var index: Int = 0
        var value: String = ""

        // True for an empty value or one of only whitespace.
        fun isValueBlank(): Boolean = this.value.isBlank()

        var label: String = ""
        var subtitle: String = ""
        var code: String = ""
        var icon: String = ""
        var description: String = ""
        var hint: String = ""
        var extra: String = ""
    }
}
