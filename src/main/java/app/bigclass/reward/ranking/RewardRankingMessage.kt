package app.bigclass.reward.ranking

import com.google.gson.annotations.SerializedName

/**
 * Only action is declared, so Gson skips every other key in the payload.
 */
data class RewardRankingMessage(

    @SerializedName("action")
    val action: String?,

    )
