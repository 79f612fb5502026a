/*
 * Wraps an API answer whose Data declares no fields, so nothing inside data is mapped.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse

class CourseInteractionResponse : ApiResponse<CourseInteractionResponse.Data>() {
    class Data
}
