/*
 * Contract for sending a picker; the callback receives the candidates and the picked index.
 */
package randompicker

import com.valvoza.teacher.ui.torvotra.widgets.picker.RandomPickerWidget

interface PickerSender {
    suspend fun sendPicker(callback:(List<RandomPickerWidget.Candidate>, Int)->Unit)
}
