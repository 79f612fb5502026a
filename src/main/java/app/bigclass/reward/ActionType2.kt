/*
 * Holds the "add" and "reduce" action strings as compile-time constants.
 */
package app.bigclass.reward

object ActionType2 {

    const val ADD = "add"

    const val REDUCE = "reduce"

}
