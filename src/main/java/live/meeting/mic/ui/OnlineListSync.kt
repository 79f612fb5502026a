package live.meeting.mic.ui

import app.live.meeting.components.meetingTeacherList
import app.live.meeting.components.meetingVideoArea
import app.live.meeting.info.MeetingTeacherInfo
import app.live.meeting.info.uniqueUserId
import app.live.scene.SceneComponent
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity

class OnlineListSync: SceneComponent() {

   /**
    * Only on-stage users get video slots, one per uniqueUserId (the first entry wins), ordered by
    * sort.
    */
   private fun updateMeetingArea(list: List<MeetingTeacherInfo>) {
      liveContext.meetingVideoArea()?.let {area->
         val onStages = list.filter { it.onStage }.distinctBy { it.uniqueUserId }.sortedBy { it.sort }

         // 移除已不在台上的用户的视频位
         area.onStageUniqueUserIdList().toMutableList()
            .apply {
               removeAll(onStages.map { it.uniqueUserId })
            }.let {
               area.removeVideoSlots(it)
            }

         area.updateVideoSlots(onStages)
      }
   }

   override fun onAdded(liveContext: LiveContext) {
      super.onAdded(liveContext)
      // Observed with the room's activity, so updates stop once it is destroyed.
      liveContext.meetingTeacherList().userList.observe(liveContext.requireActivity()) { teacherList ->
         updateMeetingArea(teacherList)
      }
   }
}
