package com.valvoza.teacher.ui.torvotra.model

/** The courseware file last shown on the board, per lesson id (kept in MMKV by the teacher board). */
data class UseFileList(var useFileList: HashMap<String, String> = HashMap())
