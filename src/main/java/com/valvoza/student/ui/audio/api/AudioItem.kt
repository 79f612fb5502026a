package com.valvoza.student.ui.audio.api

data class AudioItem(val id: AudioIdentifier)
