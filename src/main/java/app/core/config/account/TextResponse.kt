/*
 * Types a reply whose data is one string, like PlainTextResponse.
 */
package app.core.config.account

import app.shop.net.ApiResponse

class TextResponse : ApiResponse<String>()
