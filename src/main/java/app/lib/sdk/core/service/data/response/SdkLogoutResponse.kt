/*
 * The logout reply is the envelope with data of any shape.
 */
package app.lib.sdk.core.service.data.response

import app.shop.net.ApiResponse

class SdkLogoutResponse : ApiResponse<Any>()
