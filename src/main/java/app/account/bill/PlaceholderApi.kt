/*
 * Another ApiResponse typed Any, with no payload fields of its own.
 */
package app.account.bill

import app.shop.net.ApiResponse

class PlaceholderApi : ApiResponse<Any>()
