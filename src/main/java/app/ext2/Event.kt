package app.ext2

/**
 * A bus message: a code that names it and the data that goes with it.
 */
class Event<T>(val code: Int, val data: T? = null) {
    companion object {
        @JvmStatic
        fun <T> create(code: Int, data: T? = null) = Event(code, data)

        @JvmStatic
        fun create(code: Int) = Event<Any>(code)

        @JvmStatic
        fun <T> of(code: Int, data: T? = null) = Event(code, data)

        @JvmStatic
        fun of(code: Int) = Event<Any>(code)
    }
}
