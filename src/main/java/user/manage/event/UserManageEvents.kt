/*
 * String keys for the blacklist and purchase-record removal actions, all sharing one namespace
 * prefix.
 */
package user.manage.event

object UserManageEvents {
    const val ADD_TO_BLACKLIST = "user-manage-ui:addToBlacklist"
    const val REMOVE_FROM_BLACKLIST = "user-manage-ui:removeFromBlacklist"
    const val REMOVE_PURCHASE_RECORD = "user-manage-ui:removePurchaseRecord"
}
