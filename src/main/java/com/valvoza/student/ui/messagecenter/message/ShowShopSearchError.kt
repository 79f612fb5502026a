/*
 * Toasts a shop-search error through the shared prefixed-message helper.
 */
package com.valvoza.student.ui.messagecenter.message

internal fun showShopSearchError(e: Throwable) = showSearchError(e, "店铺搜索异常：")
