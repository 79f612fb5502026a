package com.valvoza.student.ui.slive.details.model

/** The share card text and image the shop set for the live. */
class CustomShareInfo {
    var share_desc: String = ""
    var share_img_url: String = ""
    var share_img_url_compressed: String = ""
    var share_title: String = ""
}
