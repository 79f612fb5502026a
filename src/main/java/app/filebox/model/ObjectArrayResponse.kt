/*
 * Binds the reply payload to an untyped array of generically parsed elements.
 */
package app.filebox.model

import app.shop.net.ApiResponse

class ObjectArrayResponse : ApiResponse<Array<Any>>()
