package live.meeting.mic.ui

import app.live.meeting.components.meetingTeacherList
import app.live.meeting.components.meetingVideoArea
import app.live.meeting.info.MeetingTeacherInfo
import app.live.meeting.info.uniqueUserId
import app.live.scene.SceneComponent
import app.galmenix.plugin.context.LiveContext

class OnlineListSync: SceneComponent() {

   /**
    * Only on-stage users get video slots, one per uniqueUserId (the first entry wins), ordered by
    * sort2.
    */
   private fun updateMeetingArea(list: List<MeetingTeacherInfo>) {
      meetingVideoArea(liveContext)?.let {area->
         val onStages = list.filter { it.onStage }.distinctBy { it.uniqueUserId }.sortedBy { it.sort2 }

         // 移除已不在台上的用户的视频位
         area.onStageUniqueUserIdList()
            .apply {
               removeAll(onStages.map { it.uniqueUserId })
            }.let {
               area.removeVideoSlots(it)
            }

         area.updateVideoSlots(onStages)
      }
   }

   override fun bindLiveContext(liveContext: LiveContext) {
      super.bindLiveContext(liveContext)
      // Observed with lifecycleOwner, so updates stop once that owner is destroyed.
      liveContext.meetingTeacherList().teacherList.observe(lifecycleOwner) { teacherList ->
         updateMeetingArea(teacherList)
      }
   }
}
