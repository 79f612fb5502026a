/*
 * Mutable holder of column listing and query settings, with a companion of shared constants and
 * keys. Every field is a plain var with a default, and most are nullable, so readers must handle
 * null despite the non-null starting values.
 */
package app.ixdelia.constants

class ColumnParams {

    var goodsId: String? = null

    var resourceId: String? = null

    var count: Int? = 0

    var hasMore: Boolean? = false

    var sortType: Int? = 0

    var pageSize: Int = 6

    var status: Int? = 0

    var selected: Boolean? = false

    var tagName: String? = ""

    var title: String? = ""

    var keyword: String? = ""

    var enabled: Boolean = false

    var label: String = ""

    var sortOrder: String? = ""

    var category: String? = ""

    var pageIndex: Int? = 0

    var loading: Boolean = false

    // ========== 伴生常量 ==========
    companion object {

        const val LEVEL_LOW = 0

        const val LEVEL_MID = 1

        const val LEVEL_HIGH = 2

        const val DEFAULT_LIMIT = 3004

        const val STATE_C = 0

        const val STATE_B = 2

        const val NONE_ID = -1

        const val STATE_A = 1

        const val MODE_A = 0

        const val TYPE_IMAGE = 3

        /**
         * These bundle keys use snake_case, unlike the camelCase resourceId key used by the
         * navigator, so the two are not interchangeable.
         */
        const val KEY_RESOURCE_ID = "resource_id"

        const val MODE_B = 1

        const val KEY_RESOURCE_TYPE = "resource_type"

        const val MODE_C = 0

        const val TYPE_VIDEO = 4

        /**
         * 分隔符 ` | `
         */
        const val SEPARATOR = " | "

        const val MODE_D = 1

        const val KEY_SWITCH_DIR = "switchDir"

        const val TYPE_AUDIO = 5

        const val KEY_GOODS_BEAN = "goodsBean"

        /**
         * offsetX and offsetY live in the companion, so one value is shared by every ColumnParams
         * instance and persists for the life of the process.
         */
        var offsetX: Float = 0f

        var offsetY: Float = 0f
    }
}
