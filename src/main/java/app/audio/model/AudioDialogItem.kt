/*
 * Pairs a string value with a mutable selection flag.
 */
package app.audio.model

data class AudioDialogItem constructor(
    var value: String,
    var isSelected: Boolean
)
