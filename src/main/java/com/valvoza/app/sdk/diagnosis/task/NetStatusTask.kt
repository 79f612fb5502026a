/*
 * Runs a network diagnostic against one address, filling the caller's NetCheckInfo and posting it
 * to LiveData at the start. startCheck gathers the permissions, connectivity, local IP, network
 * type and DNS, and returns early with status 3 when a permission or the connection is missing. It
 * then probes the address over HTTP, reads the traffic counters and the signal, and sets status 2
 * or 3 from pings to public hosts. When the two retry counts are positive, fixed results replace
 * the real request and the pings. Ping failures are counted through countThrottleSlot, which
 * shares lastCheckTime with the ping block.
 */
package com.valvoza.app.sdk.diagnosis.task

import android.Manifest
import android.content.pm.PackageManager
import android.net.TrafficStats
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.valvoza.app.sdk.diagnosis.R
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo
import java.net.ConnectException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * When positive, httpsRetryCount skips the request: 1 yields code 200, and any other value yields
 * a status text. When positive, retryCount skips the pings: 1 can give status 2, and any other
 * value gives 3.
 */
internal class NetStatusTask(
    liveData: MutableLiveData<NetCheckInfo>,
    val dormain: String,
    val retryCount: Int,
    val httpsRetryCount: Int
) : BaseCheckTask(liveData) {

    /**
     * Set at construction and reset just before the pings, so the first throttle window starts
     * when pinging begins.
     */
    var lastCheckTime = System.currentTimeMillis()

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated.
     * Returns null when there is none or when enumeration throws.
     */
    private fun findLocalIpv4(): String? {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 距上次记录超过3秒时返回1并刷新时间，否则返回0
     */
    private fun countThrottleSlot(): Int {
        // If 4000 ms have passed since lastCheckTime, the result is 1 and the window restarts. A
        // second failure 1000 ms later then gives 0.
        var counter = 0
        if (System.currentTimeMillis() - lastCheckTime > 3000) {
            counter = 1
            lastCheckTime = System.currentTimeMillis()
        }
        return counter
    }

    override suspend fun startCheck(netInfo: NetCheckInfo?): NetCheckInfo? {
        netInfo?.netStatus = 1
        // Posted before any slow work so that observers see status 1 while the check runs. The
        // object is then mutated in place, and the final value is not posted here.
        netInfoLiveData.postValue(netInfo)
        netInfo?.netPerm = Utils.getApp().packageManager.checkPermission(
                Manifest.permission.INTERNET,
                Utils.getApp().packageName
        ) == PackageManager.PERMISSION_GRANTED
        netInfo?.netAccessPermission = Utils.getApp().packageManager.checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Utils.getApp().packageName
        ) == PackageManager.PERMISSION_GRANTED
        // Safe calls on a null netInfo compare null to false, so no exception text is set in that
        // case.
        if (netInfo?.netPerm == false || netInfo?.netAccessPermission == false) {
            netInfo?.netException = "无网络权限"
        }
        if (!NetworkUtils.isConnected() && netInfo != null) {
                netInfo.netException = "无网络连接"
        }

        netInfo?.localIp = findLocalIpv4()
        val netType = NetUtils.getNetType(Utils.getApp())
        netInfo?.netType = netType
        netInfo?.wifi = netType == "WIFI"
        netInfo?.localDns = NetUtils.getLocalDns(Utils.getApp())
        netInfo?.httpsResCode = -1
        // A null netInfo gives a null exception, so the check continues. Any non-empty text stops
        // it here, and httpsResCode stays -1.
        if (!netInfo?.netException.isNullOrEmpty()) {
            netInfo?.netStatus = 3
            return netInfo
        }

        if (netInfo?.wifi == true){
            netInfo?.gateway=NetUtils.getGateway(Utils.getApp())
        }

        if (httpsRetryCount > 0) {
            if (httpsRetryCount == 1) {
                netInfo?.httpsResCode = 200
            } else {
                netInfo?.httpsStatus = "模拟http异常"
            }
        } else {
            // The request blocks, so it runs on the IO dispatcher. Each branch evaluates to the
            // status string assigned below.
            val httpsStatus = withContext(Dispatchers.IO) {
                try {
                    val httpClient = OkHttpClient.Builder().apply {
                        connectTimeout(5, TimeUnit.SECONDS)
                        readTimeout(5, TimeUnit.SECONDS)
                        writeTimeout(5, TimeUnit.SECONDS)
                    }.build()
                    val request: Request = Request.Builder().url(dormain).build()
                    val call = httpClient.newCall(request)
                    val response = call.execute()
                    // use closes the response. httpsResCode is set only when a response arrives,
                    // so every exception path leaves it at -1.
                    response.use {
                        netInfo?.httpsResCode = response.code()
                        if (response.isSuccessful) {
                            Utils.getApp().getString(R.string.app_sdk_address_ok)
                        } else {
                            Utils.getApp().getString(R.string.app_sdk_oops_http_error)
                        }
                    }
                } catch (e: CertificateException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_certification_error) + e.message
                } catch (e: SSLHandshakeException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_ssl_handshake_error) + e.message
                } catch (e: UnknownHostException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_dns_error) + e.message
                } catch (e: ConnectException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_connect_error) + e.message
                } catch (e: SocketTimeoutException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_socket_timeout_error) + e.message
                } catch (e: SSLException) {
                    Utils.getApp().getString(R.string.app_sdk_oops_ssl_error) + e.message
                } catch (e: Exception) {
                    Utils.getApp().getString(R.string.app_sdk_oops_unknown_error) + e.message
                }
            }
            netInfo?.httpsStatus = httpsStatus
        }

        // These are device-wide byte totals from TrafficStats. Each is divided by 1024 and
        // formatted with no decimals, so 3072 bytes shows as 3.
        val sentNum = TrafficStats.getTotalTxBytes()
        val received = TrafficStats.getTotalRxBytes()
        val sent = sentNum / 1024.0
        val rec = received / 1024.0
        val df = DecimalFormat("#0")
        netInfo?.netBand = "上行(${df.format(sent)}KB/s) 下行(${df.format(rec)}KB/s)"

        netInfo?.netSignal = if (netInfo?.wifi == true){
            NetUtils.getWifiSignal(Utils.getApp())
        }else{
            NetUtils.getMobileSignal(Utils.getApp())
        }
        if (retryCount > 0) {
            // In simulated mode the status is 2 only when both permissions are granted, the device
            // is connected and retryCount is exactly 1.
            netInfo?.netStatus =
                if (netInfo?.netPerm == true && netInfo?.netAccessPermission == true && NetUtils.isNetworkConnected(
                        Utils.getApp()
                    ) && retryCount == 1
                ) {
                    2
                } else {
                    3
                }
        } else {
            if (netInfo?.netStatus == 3) {
                return netInfo
            }
            withContext(Dispatchers.IO) {
                var pingFail = 0
                lastCheckTime = System.currentTimeMillis()
                // Only these first three pings feed the early exit, and a failure counts only if
                // it falls outside the 3-second window.
                netInfo?.publicService223 = NetworkUtils.isAvailableByPing("223.5.5.5")
                if (netInfo?.publicService223 == false) {
                    pingFail += countThrottleSlot()
                }
                netInfo?.publicService119 = NetworkUtils.isAvailableByPing("119.29.29.29")
                if (netInfo?.publicService119 == false) {
                    pingFail += countThrottleSlot()
                }
                netInfo?.publicServiceBaidu = NetworkUtils.isAvailableByPing("www.baidu.com")
                if (netInfo?.publicServiceBaidu == false) {
                    pingFail += countThrottleSlot()
                }
                // Two counted failures give status 3 and skip the remaining five pings, whose
                // flags are left untouched.
                if (pingFail >= 2) {
                    netInfo?.netStatus = 3
                    return@withContext
                }
                netInfo?.publicService8 = NetworkUtils.isAvailableByPing("8.8.8.8")
                netInfo?.publicServiceTencent = NetworkUtils.isAvailableByPing("www.tencent.com")
                netInfo?.publicServiceAlibaba = NetworkUtils.isAvailableByPing("www.alibaba.com")
                netInfo?.publicService114 = NetworkUtils.isAvailableByPing("114.114.114.114")
                netInfo?.publicService208 = NetworkUtils.isAvailableByPing("208.67.222.222")

                // Any one of the eight reachable hosts counts as success. A flag left null by a
                // null netInfo counts as unreachable.
                val pingSuc = netInfo?.publicServiceBaidu == true
                        || netInfo?.publicServiceAlibaba == true
                        || netInfo?.publicServiceTencent == true
                        || netInfo?.publicService114 == true
                        || netInfo?.publicService223 == true
                        || netInfo?.publicService119 == true
                        || netInfo?.publicService8 == true
                        || netInfo?.publicService208 == true
                // The final status needs both permissions, a connection reported by NetUtils and
                // at least one successful ping. Otherwise it is 3.
                netInfo?.netStatus =
                    if (netInfo?.netPerm == true && netInfo?.netAccessPermission == true && NetUtils.isNetworkConnected(
                            Utils.getApp()
                        ) && pingSuc
                    ) {
                        2
                    } else {
                        3
                    }
            }
        }
        return netInfo

    }
}
