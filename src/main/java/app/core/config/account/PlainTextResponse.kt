/*
 * Types a reply whose data payload is a single string.
 */
package app.core.config.account

import app.shop.net.ApiResponse

class PlainTextResponse : ApiResponse<String>()
