/*
 * Response type whose data payload is left untyped as Any.
 */
package app.token

import app.shop.net.ApiResponse

class TokenSyncApi : ApiResponse<Any>()
