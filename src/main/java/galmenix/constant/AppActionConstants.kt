/*
 * Shared constants: the largest Int and two string keys.
 */
package galmenix.constant

object AppActionConstants {
    const val maxInt = Int.MAX_VALUE

    const val systemActionAll = "_APP_SYSTEM_ACTION_ALL"
    const val appTypeAll = "_APP_TYPE_ALL"
}
