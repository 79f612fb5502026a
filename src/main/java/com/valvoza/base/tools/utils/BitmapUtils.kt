package com.valvoza.base.tools.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

object BitmapUtils {
    /** A QR code of the text at the given size; null for an empty text or one that can't be encoded. */
    fun createQrCode(text: String, width: Int, height: Int): Bitmap? =
        if (text.isEmpty()) null else runCatching { BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, width, height) }.getOrNull()
}
