/*
 * Converts between user models and picker widget candidates, and builds the start message that
 * carries every candidate plus the picked user as a JSON object.
 */
package randompicker

import app.tools.model.RankResultResponse.User
import app.json.toJson
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.widgets.picker.RandomPickerWidget
import org.json.JSONObject

fun buildMessage(
    candidateList: List<RandomPickerWidget.Candidate>,
    result: Int,
    key: String
): JSONObject {
    val userList = candidateList
        .map { it.fromCandidate() }
    // Here result is an index, so with three candidates and result 1 the second one is the pick;
    // an index outside the list throws.
    val resultUser = candidateList[result].fromCandidate()
    return JSONObject(
        toJson(
            RandomPickerMessage(
                action = PickerAction.actionStart,
                key = key,
                userList = userList,
                result = resultUser
            )
        )
    )
}

fun User.toCandidate(): RandomPickerWidget.Candidate? {
    // A user with no id yields no candidate; a missing name falls back to the id.
    val id = userId ?: return null
    return RandomPickerWidget.Candidate(id, userName ?: id)
}

fun UserInfo.fromUserInfo(): User {
    return User(userId,nickname)
}

fun RandomPickerWidget.Candidate.fromCandidate(): User {
    return User(userId,userName)
}
