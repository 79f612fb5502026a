/*
 * Names the group message signals used for joining, leaving and running live, and reads teacher
 * fields from a message's JSON data. Each getter parses the data again, then looks up one key. A
 * getter returns null when the message has no data, when the data does not parse as a JSON object,
 * or when the key is absent.
 */
package live.meeting.signal

import app.galmenix.scene.message.GroupCustomMessage
import com.google.gson.JsonObject
import app.json.asStringOrNull
import app.json.parseJsonObjectOrNull

/**
 * 连麦信令常量。
 */
object JoinLiveSignals {
   const val UPDATE_ONLINE_LIST = "updateOnlineList"

   const val INVITE_JOIN_LIVE = "inviteJoinLive"
   const val CANCEL_INVITE = "cancelInvite"
   const val AGREE_JOIN_LIVE = "agreeJoinLive"
   const val REFUSE_JOIN_LIVE = "refuseJoinLive"
   const val REQUEST_JOIN_LIVE = "requestJoinLive"
   const val APPLY_CANCELED = "applyCanceled"
   const val AGREE_OTHERS_JOIN_LIVE = "agreeOthersJoinLive"
   const val REFUSE_OTHERS_JOIN_LIVE = "refuseOthersJoinLive"
   const val INVITE_QUIT_LIVE = "inviteQuitLive"
   const val TEACHER_QUIT_LIVE = "teacherQuitLive"
   const val SWITCH_OTHERS_MIC = "switchOthersMic"

   const val START_LIVE = "startLive"
   const val PAUSE_LIVE = "pauseLive"
   const val END_LIVE = "endLive"

   fun getTargetTeacherId(message: GroupCustomMessage): String? {
      // Reads that several fields from one message should share a single parseDataObject call
      // instead.
      val dataObj = parseDataObject(message) ?: return null
      // For data {"targetTeacherId":"t1"}, this returns "t1".
      return dataObj["targetTeacherId"]?.asStringOrNull()
   }

   fun getTeacherId(message: GroupCustomMessage): String? {
      val dataObj = parseDataObject(message) ?: return null
      return dataObj["teacherId"]?.asStringOrNull()
   }

   fun getTeacherImg(message: GroupCustomMessage): String? {
      val dataObj = parseDataObject(message) ?: return null
      return dataObj["teacherImg"]?.asStringOrNull()
   }

   fun getTeacherName(message: GroupCustomMessage): String? {
      val dataObj = parseDataObject(message) ?: return null
      return dataObj["teacherName"]?.asStringOrNull()
   }

   fun parseDataObject(message: GroupCustomMessage): JsonObject? {
      // Missing data returns null before any parsing is tried.
      val raw = message.data ?: return null
      return raw.parseJsonObjectOrNull()
   }
}
