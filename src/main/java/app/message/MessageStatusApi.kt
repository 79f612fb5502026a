/*
 * Response type whose data payload is kept as Any, with no typed model.
 */
package app.message

import app.shop.net.ApiResponse

class MessageStatusApi : ApiResponse<Any>()
