/*
 * Pairs a display name with an integer type code, both read-only.
 */
package app.user.model

data class UserSortItem(val name: String, val type: Int)
