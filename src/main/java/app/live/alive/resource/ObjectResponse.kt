/*
 * Response wrapper whose payload is left untyped, as Any.
 */
package app.live.alive.resource

import app.shop.net.ApiResponse

class ObjectResponse: ApiResponse<Any>()
