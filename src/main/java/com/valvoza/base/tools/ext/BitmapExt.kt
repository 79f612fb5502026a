package com.valvoza.base.tools.ext

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/**
 * Inserts the bitmap into the system gallery; both callback values are null when the insert fails.
 */
fun Bitmap.saveToAlbum(context: Context, callback: (path: String?, uri: Uri?) -> Unit) {
    val uri = runCatching {
        MediaStore.Images.Media.insertImage(context.contentResolver, this, "IMG_${System.currentTimeMillis()}", null)
    }.getOrNull()?.let(Uri::parse)
    callback(uri?.toString(), uri)
}

fun Bitmap.saveImageToAlbum(context: Context, callback: (path: String?, uri: Uri?) -> Unit) = saveToAlbum(context, callback)

fun Bitmap.save(context: Context, callback: (path: String?, uri: Uri?) -> Unit) = saveToAlbum(context, callback)

/** What the view shows now, drawn into a bitmap of its size. */
fun android.view.View.snapShot(): Bitmap =
    Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888).also { draw(android.graphics.Canvas(it)) }

/** Cancels the view's pending image load and drops its image. */
fun android.widget.ImageView.clear() = com.bumptech.glide.Glide.with(this).clear(this)
