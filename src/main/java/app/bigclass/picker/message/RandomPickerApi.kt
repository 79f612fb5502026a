/*
 * Suspending contract that hands a candidate list and the chosen index to onPicked.
 */
package app.bigclass.picker.message

import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerWidget.Candidate
import org.json.JSONException

interface RandomPickerApi {
    @Throws(JSONException::class)
    suspend fun pick(onPicked: (List<Candidate>, Int) -> Unit)
}
