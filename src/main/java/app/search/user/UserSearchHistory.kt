/*
 * Subclasses BaseSearchHistoryApi, passing the string "user" to its constructor.
 */
package app.search.user

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

class UserSearchHistory : BaseSearchHistoryApi("user")
