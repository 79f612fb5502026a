/*
 * Runs the IP step of a network check. It marks ipStatus as started, posts the shared
 * NetCheckInfo, and fills in the app version and a device description. It then asks a fixed HTTP
 * endpoint on the IO dispatcher for an IP address. The returned address is stored in ip and
 * decides whether ipStatus ends as 2 or 3.
 */
package com.valvoza.app.sdk.diagnosis.task

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 网络诊断 - IP检测任务
 */
class IpTask(liveData: MutableLiveData<NetCheckInfo?>                  ) : BaseCheckTask(liveData) {

    override suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo? {
        info?.ipStatus = 1 // 开始检测
        liveData.postValue(info)

        // 设置App版本号，系统版本号
        info?.let { netCheck ->
            netCheck.appVersion = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName ?: ""
        }
        val brand = Build.BRAND
        val model = Build.MODEL
        // Builds text such as "Brand Model Android 13" from BRAND, MODEL and RELEASE, joined by
        // single spaces.
        val builder = StringBuilder().append(brand).append(" ").append(model).append(" ").append("Android ").append(Build.VERSION.RELEASE)
        info?.let { netCheck ->
            netCheck.osVersion = builder.toString()
        }

        val ip: String? = withContext(Dispatchers.IO){
            var ipStr: String? = null

            try {
                // A new client with 5-second connect, read and write timeouts is built on every
                // call.
                val okhttpClient  = OkHttpClient.Builder()
                okhttpClient.connectTimeout(5, TimeUnit.SECONDS);
                okhttpClient.readTimeout(5, TimeUnit.SECONDS);
                okhttpClient.writeTimeout(5, TimeUnit.SECONDS);
                val client: OkHttpClient = okhttpClient.build()
                val res = client.newCall(Request.Builder().url("https://ping.huatuo.qq.com/index.php?btype=logic&userip=1").build()).execute()
                // use closes the response whether or not parsing succeeds.
                res.use {
                if (res.isSuccessful) {
                    var test = res.body()?.string()!!
                    val jsonObject = JSONObject(test)
                    // The ip field is read only when the JSON code is 0; any other code leaves
                    // ipStr null.
                    if (jsonObject.getInt("code") == 0) {
                        ipStr = jsonObject.getJSONObject("data").getString("ip")
                    }
                }
                }
            } catch (e: Exception) {
                // Any failure, whether from the network or the JSON, is only logged and leaves
                // ipStr null, which later gives status 3.
                e.printStackTrace()
            }

            ipStr
        }
        info?.let { netCheck ->
            netCheck.ip = ip
            netCheck.ipStatus = when {
                ip.isNullOrEmpty() -> 3
                else -> 2
            }
        }

        return info
    }

}
