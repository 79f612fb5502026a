package app.ui.config

/**
 * The index of the page the process started on. The splash sets it; a page created while it is
 * unset was restored by the system after the process was killed.
 */
object PageConfig {
    private var index = -1

    fun setIndex(index: Int) {
        this.index = index
    }

    fun isAvailable() = index < 0
}
