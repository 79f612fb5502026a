/*
 * Mutable request whose properties use the same snake_case keys as a material record, each
 * starting as 0 or empty until set.
 */
package com.valvoza.shop.sdk.core.service.download

import androidx.annotation.Keep

@Keep
class InitMaterialIdRequest {

    var resource_type: Int = 0
    var product_id: String = ""
    var topic_id: String = ""
    var app_id: String = ""
    var resource_id: String = ""
    var url: String = ""
    var c_user_id: String = ""

}
