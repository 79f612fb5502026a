/*
 * Types a reply whose data is a list of untyped elements.
 */
package app.core.config.account

import app.shop.net.ApiResponse

class ListResponse : ApiResponse<List<Any>>()
