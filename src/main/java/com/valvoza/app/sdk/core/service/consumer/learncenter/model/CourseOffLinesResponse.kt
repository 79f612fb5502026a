package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse

class CourseOffLinesResponse : ApiResponse<CourseOffLinesResponse.Data>() {
    class Data
}
