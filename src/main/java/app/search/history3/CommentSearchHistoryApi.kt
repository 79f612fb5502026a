/*
 * Reuses BaseSearchHistoryApi, passing "comment" as its only constructor argument.
 */
package app.search.history3

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

class CommentSearchHistoryApi : BaseSearchHistoryApi("comment")
