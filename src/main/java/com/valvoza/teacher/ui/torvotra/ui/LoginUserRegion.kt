package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.UserInfo

suspend fun updateLoginUserRegion(
    monitor: LiveClassActivityMonitor,
    info: UserInfo,
) {
    // Only the teacher and on-stage students or assistants get a region, and only while the lesson runs or in preview
    if (!(
            ((info.role == UserInfo.Role.Student).not() || info.isStage.not()) && info.role != UserInfo.Role.Teacher && ((info.role != UserInfo.Role.Assistant) || info.isStage.not())
        )
    ) {
        // Outside a running lesson or preview the region is left unchanged.
        if (monitor.activity.isLessonGoing() || monitor.activity.isPreviewBefore()) RegionDataMgr.instance.regionChanged(info)
    }
    // Observers always receive the info, even when the region update above was skipped.
    RegionDataMgr.instance.regionLiveData.setValue(info)
}
