/*
 * Converts between picker candidates, user info and RankResultResponse.User, and builds the START
 * message JSON that announces a pick.
 */
package app.bigclass.picker.message

import app.json.toJson
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerWidget.Candidate
import app.tools.model.RankResultResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Serializes the message to a JSON string and reparses it into a JSONObject; index must lie inside
 * candidateList (three candidates allow 0..2), otherwise it throws.
 */
@Throws(JSONException::class)
fun toJsonMessage(candidateList: List<Candidate>, index: Int, key: String) =
    JSONObject(toJson(RandomPickerMessage(
        RandomPickerAction.START,
        key,
        candidateList.map { it.fromCandidate() },
        candidateList[index].fromCandidate(),
    )))

/**
 * Returns null when userId is null; a missing name falls back to the id.
 */
fun RankResultResponse.User.toCandidate() = userId?.let {
    Candidate(it, userName ?: it)
}

fun UserInfo.fromUserInfo() = RankResultResponse.User(userId, nickname)

fun Candidate.fromCandidate() =
    RankResultResponse.User(userId, userName)
