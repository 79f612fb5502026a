/*
 * Holds the codes "0", "1" and "2" as strings, so they match string values and never integers.
 */
package app.lesson

object LessonStatus {
    const val statusZero = "0"
    const val statusOne = "1"
    const val statusTwo = "2"
}
