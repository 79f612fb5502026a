package com.valvoza.teacher.ui.torvotra.model

/** A classroom permission a teacher grants per member (stage, paint, mic, camera, zoom, words); Teacher marks the teacher's own. */
enum class AuthType {
    Stage, Paint, Mic, Camera, Zoom, Word, Teacher
}
