/*
 * Shows the image at index in a full-screen dialog that a tap on the image closes. An index
 * outside the list passes null to loadImage.
 */
package com.valvoza.base.ui.image

import android.app.Dialog
import android.widget.ImageView
import app.ext2.loadImage

fun ImageView.viewImages(images: List<String>, index: Int, shownView: (position: Int) -> ImageView?) {
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    dialog.setContentView(ImageView(context).apply {
        loadImage(images.getOrNull(index), centerCrop = false)
        setOnClickListener { dialog.dismiss() }
    })
    dialog.show()
}
