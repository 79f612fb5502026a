/*
 * Search-history type for orders, passing "order" to the base class constructor.
 */
package app.order.history

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

class OrderSearchHistoryApi : BaseSearchHistoryApi("order")
