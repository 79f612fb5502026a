package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse

class CourseInteractionToolsResponse : ApiResponse<CourseInteractionToolsResponse.Data>() {
    class Data
}
