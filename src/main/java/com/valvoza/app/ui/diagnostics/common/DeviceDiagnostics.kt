/*
 * Builds a DiagnosticModule named "device_diagnostics". Its device_info task writes app and device
 * facts as JSON pairs. A "codec" task is added only when enabled is true, and it lists the
 * platform's decoders split into hardware and software arrays. addDeviceInfo and addAppInfo write
 * the same fields as device_info into a caller's JSONObject.
 */
package com.valvoza.app.ui.diagnostics.common

import android.media.MediaCodecList
import android.os.Build
import com.blankj.utilcode.util.RomUtils
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule
import com.valvoza.app.ui.diagnostics.core.diagnosticModule
import com.valvoza.app.ui.diagnostics.core.isHardwareDecoder
import com.valvoza.app.ui.diagnostics.core.task
import com.valvoza.base.tools.app.AppInfo
import com.valvoza.base.tools.app.brand
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.merchant.sdk.core.service.net.putPairs
import org.json.JSONArray
import org.json.JSONObject

private const val DEBUG_ENABLED = false


/**
 * 创建设备诊断模块
 */
fun deviceDiagnostics( enabled: Boolean = false ): DiagnosticModule {

    // With the default enabled=false, the module holds only the device_info task.
    return diagnosticModule("device_diagnostics") {

        // 设备基础信息
        task("device_info") {
            // this is the task block's receiver, which putPairs fills one pair at a time.
            putPairs(this, "app_ver" to AppInfo.appVersion())
            putPairs(this, "build_ver" to AppInfo.buildVersion())
            putPairs(this, "brand" to AppInfo.brand())
            putPairs(this, "model" to AppInfo.model())
            putPairs(this, "api_level" to AppInfo.apiLevel())
            // getRomInfo() is called separately for the name and for the version.
            putPairs(this, "rom" to RomUtils.getRomInfo().name)
            putPairs(this, "rom_ver" to RomUtils.getRomInfo().version)
        }

        // 编解码器信息
        if(enabled) {
            // Both arrays are built fresh each time the task runs.
            task("codec") {
                val hwCodecs = JSONArray()
                val swCodecs = JSONArray()

                // Because this task exists only when enabled is true, includeDetails is always
                // true here.
                fillCodecLists(hwCodecs, swCodecs, enabled)

                putPairs(this, "hw_decoders" to hwCodecs)
                putPairs(this, "sw_decoders" to swCodecs)
            }
        }
    }
}

/**
 * Uses the default, so the module has no codec task.
 */
fun createDeviceDiagnostics(): DiagnosticModule = deviceDiagnostics()

/** Device fields of the device_info task, into [json]. */
fun addDeviceInfo(json: JSONObject): JSONObject = putPairs(json,
    "brand" to AppInfo.brand(), "model" to AppInfo.model(), "api_level" to AppInfo.apiLevel(),
    "rom" to RomUtils.getRomInfo().name, "rom_ver" to RomUtils.getRomInfo().version)

/** App fields of the device_info task, into [json]. */
fun addAppInfo(json: JSONObject): JSONObject =
    putPairs(json, "app_ver" to AppInfo.appVersion(), "build_ver" to AppInfo.buildVersion())

// 按硬解/软解分别收集解码器信息
private fun fillCodecLists(hwCodecs: JSONArray, swCodecs: JSONArray, includeDetails: Boolean) {
    // REGULAR_CODECS lists the codecs usable for normal playback. Encoders are skipped, so only
    // decoders reach either array.
    MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.forEach { codecInfo ->
        if (codecInfo.isEncoder) return@forEach

        // Supported types are joined with commas, e.g. ["video/avc", "video/hevc"] becomes
        // "video/avc,video/hevc".
        val codecJson = jsonObjectOf(
            "name" to codecInfo.name,
            "types" to codecInfo.supportedTypes.joinToString(",")
        )

        // These codec properties exist only from API 29 (Q). Below that, entries carry just name
        // and types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && includeDetails) {
            putPairs(codecJson,
                "canonical_name" to codecInfo.canonicalName,
                "is_vendor" to codecInfo.isVendor,
                "sw_only" to codecInfo.isSoftwareOnly,
                "hw_acc" to codecInfo.isHardwareAccelerated
            )
        }

        // Each decoder lands in exactly one array, chosen by isHardwareDecoder.
        if (isHardwareDecoder(codecInfo)) {
            hwCodecs.put(codecJson)
        } else {
            swCodecs.put(codecJson)
        }
    }
}
