/*
 * Response type for a call whose data payload stays untyped, as Any.
 */
package app.message

import app.shop.net.ApiResponse

class MessageReadApi : ApiResponse<Any>()
