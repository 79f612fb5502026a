/*
 * Collects the results of a network diagnosis in mutable fields and renders them as a plain-text
 * report through toString. Fields start as null, false or 0, so checks that were never set print
 * as "null", as off or as failures. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.valvoza.app.sdk.diagnosis.data

import androidx.annotation.Keep
import com.valvoza.app.sdk.core.service.HttpDnsService

@Keep
class NetCheckInfo {

    var appVersion: String? = null
    var osVersion: String? = null

    // 本机ip
    var ip: String? = null

    var netPerm: Boolean? = null // 网络权限
    var cellular: Boolean? = null // 移动网络
    var wifi: Boolean? = null // wifi
    var netType: String? = null // 网络类型
    var localIp: String? = null // 局域网ip
    var gateway //  本地网关
            : String? = null
    /**
     * Elements may be null, and joinToString prints any null element as "null".
     */
    var localDns: Array<String?>? = null // 本地dns
    var httpsStatus: String? = null // HTTPS
    var httpsResCode: Int? = null // HTTPS 响应码

    // 网络诊断结果
    var ipStatus = 0
    var netStatus = 0
    var dnsStatus = 0
    var proxyStatus = 0

    // 网络权限判断
    var netAccessPermission: Boolean? = null

    // 网络带宽
    var netBand: String? = null

    // 网络信号强度
    var netSignal: Int? = null

    // 域名解析情况
    var dns1 = false
    var dns2 = false
    var dns3 = false

    // 公共服务检测
    var publicServiceBaidu = false
    var publicServiceAlibaba = false
    var publicServiceTencent = false

    var publicService114 = false
    var publicService223 = false
    var publicService119 = false
    var publicService8 = false
    var publicService208 = false

    var netException: String? = null

    // 追踪路由
    var traceRoute: String? = null

    /**
     * Treats null the same as false, so an unknown state reads as "关". Only an explicit true gives
     * "开".
     */
    fun isOpen(b: Boolean?): String {
        return if (b != null && b) {
            "开"
        } else {
            "关"
        }
    }

    /**
     * The returned suffix is appended directly after a label. For example, "百度" becomes "百度->成功"
     * when b is true.
     */
    fun toSuccess(b: Boolean): String {
        return if (b) {
            "->成功"
        } else {
            "->失败"
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("App版本：").append(appVersion).append("\n")
        sb.append("安卓系统：").append(osVersion).append("\n")
        sb.append("本机IP：").append(ip).append("\n")
        sb.append("局域网IP：").append(localIp).append("\n")
        // The gateway line is printed only when wifi is exactly true. A null or false value skips
        // it.
        if (wifi == true) {
            sb.append("本地网关：").append(gateway).append("\n")
        }
        // A null or empty DNS array omits this line. The blank-line separator below is appended in
        // either case, which is why this line adds no newline of its own.
        if (localDns != null && localDns!!.isNotEmpty()) {
            sb.append("本地DNS：").append(localDns!!.joinToString(","))
        }
        sb.append("\n\n")
        sb.append("网络权限：").append(isOpen(netPerm)).append("\n")
        sb.append("移动数据：").append(isOpen(cellular)).append("\n")
        sb.append("wifi：").append(isOpen(wifi)).append("\n")
        sb.append("网络类型：").append(netType).append("\n")
        sb.append("HTTPS：").append(httpsStatus).append("\n")
        sb.append("响应码：").append(httpsResCode).append("\n")
        // The HTTPDNS switch is read from HttpDnsService at the moment toString runs rather than
        // taken from a stored field.
        sb.append("HTTPDNS：").append(isOpen(HttpDnsService.isHttpDnsEnabled())).append("\n\n") //httpdns 是否开启
        sb.append("网络带宽：").append(netBand).append("\n")
        sb.append("信号强度：").append(netSignal).append("\n\n")
        sb.append("域名解析：").append("\n")
        sb.append("域名解析地址1：").append(toSuccess(dns1)).append("\n")
        sb.append("域名解析地址2：").append(toSuccess(dns2)).append("\n")
        sb.append("域名解析地址3：").append(toSuccess(dns3)).append("\n\n")
        sb.append("公共服务：").append("\n")
        sb.append("百度").append(toSuccess(publicServiceBaidu)).append("\n")
        sb.append("阿里").append(toSuccess(publicServiceAlibaba)).append("\n")
        sb.append("腾讯").append(toSuccess(publicServiceTencent)).append("\n")
        sb.append("114.114.114.114").append(toSuccess(publicService114)).append("\n")
        sb.append("223.5.5.5").append(toSuccess(publicService223)).append("\n")
        sb.append("119.29.29.29").append(toSuccess(publicService119)).append("\n")
        sb.append("8.8.8.8").append(toSuccess(publicService8)).append("\n")
        sb.append("208.67.222.222").append(toSuccess(publicService208))
            .append("\n\n")
        // If traceRoute is null, the report ends with the text "null".
        sb.append(traceRoute).append("\n\n")
        return sb.toString()
    }
}
