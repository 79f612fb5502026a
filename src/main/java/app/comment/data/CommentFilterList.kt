/*
 * Response type whose payload is a list of untyped Any values.
 */
package app.comment.data

import app.shop.net.ApiResponse

class CommentFilterList : ApiResponse<List<Any>>()
