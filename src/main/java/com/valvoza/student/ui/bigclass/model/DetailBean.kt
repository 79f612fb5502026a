package com.valvoza.student.ui.bigclass.model

import app.bigclass.room.BigClassCourse

/** A class's detail, or one lesson row of its lesson table. */
typealias DetailBean = BigClassCourse
