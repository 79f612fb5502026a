/*
 * Interface with two parameterless navigation methods, next and last.
 */
package app.storage2

interface Pager {
    fun next()

    fun last()
}
