/*
 * API response type whose payload is untyped and may be null.
 */
package app.session

import app.shop.net.ApiResponse

class SessionState : ApiResponse<Any?>()
