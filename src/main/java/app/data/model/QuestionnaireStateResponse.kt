/*
 * Maps a response whose payload is one questionnaire_state integer, zero when absent.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class QuestionnaireStateResponse : ApiResponse<QuestionnaireStateResponse.Data>() {

    data class Data(
        @SerializedName("questionnaire_state") val questionnaireState: Int = 0
    )

}
