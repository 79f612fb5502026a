package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse

class CourseResponse : ApiResponse<CourseResponse.Data>() {
    class Data
}
