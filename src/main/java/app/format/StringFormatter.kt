/*
 * Holds string helpers: shortening text, turning an encoded content-page URL into a course URL,
 * and printing money with two decimals.
 */
package app.format

import android.util.Base64
import java.math.BigDecimal
import java.text.DecimalFormat
import org.json.JSONObject

object StringFormatter {
    /**
     * Strings of 7 or more characters keep their first 7 and gain "...", so "abcdefg" becomes
     * "abcdefg...".
     */
    fun String.truncate7(): String {
        var resultV = this
        if (this.length >= 7) {
            val temp = resultV.substring(0, 7)
            resultV = "$temp..."
        }
        return resultV
    }

    fun decodeUrl(oldUrl: String): String {
        var newUrl = oldUrl
        try {
            // If the prefix is absent the whole input is decoded instead.
            val decodeUrl = oldUrl.removePrefix("https://h5.host.example/content_page/")
            // The part after the prefix is Base64-encoded JSON holding resource_id and app_id
            val baseResult = Base64.decode(decodeUrl, Base64.DEFAULT)
            val strResult = String(baseResult, Charsets.UTF_8)
            val m = JSONObject(strResult)
            val resourceId = m["resource_id"].toString()
            val appId = m["app_id"].toString()
            newUrl = "https://$appId.h5.host.example/v2/course/alive/$resourceId?app_id=$appId"
        } catch (e: Exception) {
        }

        // Any exception while decoding or reading the JSON leaves the input URL returned
        // unchanged.
        return newUrl
    }

    fun formatMoney(vu: Double): String {
        var v = vu
        val bg = BigDecimal.valueOf(v)
        // Rounds half up to two places first, e.g. 2.005 becomes 2.01 and 3.0 prints as "3.00".
        v = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        return DecimalFormat("0.00#").format(v)
    }
}
