/*
 * Extension properties that read device identifiers through appContext. deviceId is read only when
 * READ_PHONE_STATE is granted. ip depends on the active network type: on mobile, it returns the
 * first non-loopback IPv4 found across all interfaces; on Wi-Fi, it decodes WifiInfo's int
 * address; otherwise, it is empty. macAddress resolves ip back to its interface and hex-encodes
 * that interface's hardware address. Each property is computed on every read and returns an empty
 * string when it cannot get a value.
 */
package app.core.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.context.AppContext
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import org.jetbrains.anko.telephonyManager


/**
 * Read once, when this file's top-level properties are initialized; later changes to
 * AppContext.context are not seen here.
 */
private val appContext: Context = AppContext.context


/**
 * 设备ID，没有 READ_PHONE_STATE 权限或获取不到时返回空字符串
 */
@get:SuppressLint("MissingPermission", "HardwareIds")
val DeviceInfo.deviceId: String
    get() {
        var id: String? = null
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // A SecurityException thrown despite the permission check is treated the same as no
            // id.
            id = try { appContext.telephonyManager.deviceId } catch (e: SecurityException) { null }
        }

        return id ?: ""
    }

// 字节数组转换为16进制字符串
private fun bytesToHex(bytes: ByteArray): String {
    // The buffer starts at one char per byte and grows to the two hex chars each byte needs.
    val buf = StringBuffer(bytes.size)
    var i: Int
    for (aByte in bytes) {
        i = aByte.toInt()
        // Bytes are signed, so 256 is added to map -1 to 255, which prints as "ff".
        if (i < 0) i += 256
        // Pads single hex digits so each byte gives two chars, e.g. 10 becomes "0a".
        if (i < 16) buf.append("0")
        buf.append(Integer.toHexString(i))
    }
    return buf.toString()
}

val DeviceInfo.ip: String
    get() {
        var hostIP = ""
        val cm = appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var nai: NetworkInfo? = cm.activeNetworkInfo
        if (nai != null && nai.isConnected) {
            if (nai.type == ConnectivityManager.TYPE_MOBILE) {
                var ni: NetworkInterface
                try {
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        ni = en.nextElement()
                        val enIp = ni.inetAddresses
                        while (enIp.hasMoreElements()) {
                            val inet = enIp.nextElement()
                            if (!inet.isLoopbackAddress && inet is Inet4Address) {
                                // Returns the first match in enumeration order, whichever
                                // interface that belongs to.
                                return inet.getHostAddress()
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                }

            } else if (nai.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = appContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                // WifiInfo packs the address with the first octet in the low byte, which intToIp
                // reverses.
                hostIP = intToIp(wifiInfo.ipAddress)
            }
        }
        return hostIP
    }

// 转化为IP地址
private fun intToIp(ipInt: Int): String {
    val sb = StringBuilder()
    sb.append(ipInt and 0xFF).append(".")
    sb.append(ipInt shr 8 and 0xFF).append(".")
    sb.append(ipInt shr 16 and 0xFF).append(".")
    sb.append(ipInt shr 24 and 0xFF)
    return sb.toString()
}

val DeviceInfo.macAddress: String
    get() {
        var hexStr: String? = null
        try {
            // Any exception, including when no interface owns ip or it has no hardware address, is
            // swallowed, and the result is an empty string.
            val bytes = NetworkInterface.getByInetAddress(InetAddress.getByName(ip)).hardwareAddress
            hexStr = bytesToHex(bytes)
        } catch (ex: Exception) {
        }

        return hexStr ?: ""
    }


/**
 * 品牌
 */
val DeviceInfo.deviceBrand: String
    get() {
        // Same value as DeviceInfo.getBrand().
        return Build.BRAND
    }
