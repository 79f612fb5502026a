/*
 * Adds play and trial flags to media learn records.
 */
package app.session.learn

import com.google.gson.annotations.SerializedName

data class MediaLearnRecord(@SerializedName("is_play") val isPlay: Int, @SerializedName("is_try") val isTry: Int)
