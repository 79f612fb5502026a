package com.valvoza.teacher.ui.galmenix.meeting.studentlist

import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest

/** The meeting's student co-hosting list and its switch (students may apply), as last loaded or signalled. */
class StudentListComponent : BaseLiveComponent() {
    var studentListData = MutableLiveData<List<ForbidRequest>>()

    /** Null until the list was loaded once. */
    var isConnectEnabled: Boolean? = null

    var enabled: Boolean
        get() = isConnectEnabled == true
        set(value) { isConnectEnabled = value }

    fun setMicEnabled(on: Boolean) { enabled = on }
}
