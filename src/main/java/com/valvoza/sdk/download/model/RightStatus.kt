package com.valvoza.sdk.download.model

enum class RightStatus {
    NORMAL, RIGHTS_INVALIDATION, RISK_CONTROL, COURSE_DELETED, COURSE_REMOVED
}
