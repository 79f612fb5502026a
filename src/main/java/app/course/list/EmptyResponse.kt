/*
 * API response type with an untyped Any payload and no extra members.
 */
package app.course.list

import app.shop.net.ApiResponse

class EmptyResponse : ApiResponse<Any>()
