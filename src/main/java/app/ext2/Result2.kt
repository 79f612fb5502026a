/*
 * Holds a success flag with an optional value and error, and nothing ties them together.
 */
package app.ext2

data class Result2<T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val error: Throwable? = null
) {

    override fun toString(): String {
        return "Result(isSuccess=$isSuccess, value=$value, error=$error)"
    }
}
