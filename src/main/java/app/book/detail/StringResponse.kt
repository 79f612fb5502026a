/*
 * API response type whose payload is a single String, with no extra members.
 */
package app.book.detail

import app.shop.net.ApiResponse

class StringResponse : ApiResponse<String>()
