/*
 * Holds mutable column display settings, each with a default value and most of them nullable. The
 * companion holds the mode and type constants, plus one mutable scale value.
 */
package app.solnotec.state

class ColumnConfig {

    var description: String = ""

    /**
     * Defaults to 6 columns until it is set.
     */
    var columns: Int = 6 // 默认6个

    var maxCount: Int? = 0

    var sortOrder: Int? = 0

    var startIndex: Int? = 0

    var endIndex: Int? = 0

    var name: String? = ""

    var label: String? = ""

    var enabled: Boolean? = false

    var tag: String? = ""

    var caption: String? = null

    var selected: Boolean? = false

    var subtitle: String? = null

    var imageUrl: String? = ""

    var ready: Boolean = false

    var linkUrl: String? = ""

    companion object {

        const val NO_VALUE = -1

        const val MODE_NORMAL = 0

        const val MODE_ALT = 1

        const val TYPE_TEXT = 0

        const val TYPE_IMAGE = 1

        const val TYPE_VIDEO = 2

        const val TYPE_AUDIO = 3

        const val TYPE_LINK = 4

        const val TYPE_FILE = 5

        /**
         * Lives on the companion, so every instance shares this one value, which starts at 0.
         */
        var scale: Float = 0f

        const val DEFAULT_CODE = 3004
    }
}
