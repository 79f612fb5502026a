/*
 * Sends commands to the H5 video player inside the web view and reads its current resolution. Each
 * method fetches the web instance through a weak reference and, if it still exists, calls a named
 * H5 handler.
 */
package com.valvoza.student.ui.webshop.controller

import com.valvoza.app.sdk.download.ui.VideoResolution2
import com.valvoza.app.sdk.xiaoeweb.plugin.call
import com.valvoza.app.sdk.xiaoeweb.plugin.callForResult
import app.shop.net.JsonBuilder
import com.valvoza.base.tools.json.jsonObjectOrNull
import com.valvoza.shop.webcore.core.ValvoZaWeb
import org.json.JSONObject
import java.lang.ref.WeakReference

class H5PlayerController(valvoZaWeb: ValvoZaWeb) {
    /**
     * The web instance is held weakly. After it is collected, every call here silently does
     * nothing.
     */
    private val webRef = WeakReference(valvoZaWeb)

    fun getPlayingVideoResolution(onResult:(resolution: VideoResolution2) -> Unit) {
        webRef.get()
            ?.callForResult("getH5PlayingVideoResolution") {
                // A reply that is null or does not yield a JSON object ends the lambda, so
                // onResult is never invoked.
                val jo: JSONObject = it?.jsonObjectOrNull() ?: return@callForResult

                val value = jo.getInt("resolution")

                // Only 1 maps to 1080P; any other value, such as 0 or 2, falls back to 720P.
                onResult(
                    if(value == 1)
                        VideoResolution2.RESOLUTION_1080P
                    else
                        VideoResolution2.RESOLUTION_720P
                )
            }
    }

    fun pausePlayer() {
        webRef.get()
            ?.call(name = "pauseH5Player")
    }

    fun resumePlayer(position:Long?) {
        val param = position?.let {
            JsonBuilder.build("position" to it)
        }

        webRef.get()
            ?.call(name = "resumeH5Player", param = param)
    }
}
