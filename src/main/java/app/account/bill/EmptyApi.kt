/*
 * An ApiResponse whose payload is typed Any, so no data shape is declared.
 */
package app.account.bill

import app.shop.net.ApiResponse

class EmptyApi : ApiResponse<Any>()
