package app.ext2

/**
 * A bus message: a code that names it and the data that goes with it.
 */
class Event<T>(val code: Int, val data: T? = null) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(code: Int, data: T? = null) = Event(code, data)

        @JvmStatic
        @JvmOverloads
        fun <T> of(code: Int, data: T? = null) = Event(code, data)
    }
}
