package com.valvoza.base.ui.color

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads an image and hands back its dominant colour (grey when the image has none or fails to load). */
object ImageColorPicker {
    fun pickColor(context: Context, url: String?, onColor: (Int) -> Unit) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onColor(Palette.from(resource).generate().getDominantColor(Color.GRAY))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) = onColor(Color.GRAY)

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
