/*
 * Adds visit and trial flags to image-text learn records.
 */
package app.session.learn

import com.google.gson.annotations.SerializedName

data class ImageTextLearnRecord(@SerializedName("visit") val visit: Int, @SerializedName("is_try") val isTry: Int)
