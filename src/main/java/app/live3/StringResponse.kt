package app.live3

import app.shop.net.ApiResponse

/**
 * 返回字符串
 */
class StringResponse : ApiResponse<String>()
