/*
 * A header row that carries only the title of a purchase record group.
 */
package app.user.model

data class UserPurchaseRecordGroup(var title: String = "")
