/*
 * Response type whose payload is a list of untyped Any values.
 */
package app.comment.data

import app.shop.net.ApiResponse

class CommentSortList : ApiResponse<List<Any>>()
