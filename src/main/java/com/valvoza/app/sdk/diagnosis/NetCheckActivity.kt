/*
 * Shows a network diagnosis screen that checks, in order, the local IP, HTTP access, network
 * status and DNS against the client base URL, while a trace route to the same host runs on the IO
 * dispatcher. Every result lands in infoLiveData, whose observer repaints the four rows of title,
 * description and status icon. check() drives each run: it resets the shared state, starts the
 * trace, runs the tasks one after another and then shows the summary and buttons. The trace writes
 * into traceRouteSb, and traceRouteStored makes sure its text is stored once per run. In debug
 * builds a helper dialog sets the simulation modes that the tasks receive.
 */
package com.valvoza.app.sdk.diagnosis

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valvoza.app.sdk.core.service.CoreServiceConfigs
import com.valvoza.app.sdk.core.service.HttpDnsService
import com.valvoza.app.sdk.core.service.CoreServiceSDK
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo
import com.valvoza.app.sdk.diagnosis.task.DnsTask
import com.valvoza.app.sdk.diagnosis.task.HttpTask
import com.valvoza.app.sdk.diagnosis.task.IpTask
import com.valvoza.app.sdk.diagnosis.task.NetStatusTask
import com.valvoza.app.sdk.diagnosis.task.NetTraceRoute
import com.valvoza.app.sdk.diagnosis.widget.StatusImageView
import com.valvoza.app.sdk.diagnosis.widget.TestHelperDialog
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.base.log.Logger as AppLog
import app.ext2.initStatusBar
import app.ext2.showTip
import app.ext2.toast
import app.ext2.visible
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

/**
 * 网络诊断页面：依次检测本机IP、网络、代理与DNS
 */
@TaskConfig2
class NetCheckActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_st_net_check
    }

    /**
     * Simulation modes cycle 0, 1, 2 through the debug dialog. Their values are read when check()
     * builds the task list, so a change only affects the next run.
     */
    var pingTEST: Int = 0
    var tcpTEST: Int = 0
    var httpTEST: Int = 0

    /**
     * Read once when the activity is created. It decides whether the debug helper is wired up at
     * all.
     */
    private val debugMode: Boolean = CoreServiceSDK.isDebug()

    /**存放诊断信息*/
    val infoLiveData = MutableLiveData(NetCheckInfo())

    /**
     * Collects trace output for the current run, starting with a "NetTrace:" header. Every read
     * and write takes a lock on the buffer itself, so a reader never sees a half-appended line.
     */
    val traceRouteSb: StringBuilder by lazy {
        StringBuilder()
    }

    /**
     * Only touched inside coroutines on the Main dispatcher (check() and OnNetTraceFinished), so
     * it needs no lock.
     */
    private var traceRouteStored = false

    /**四个诊断项 ip 网络 代理 dns 顺序*/
    val titlesTv by lazy {
        // The order ip, net, proxy, dns is the index every other array and onInfoChanged relies
        // on.
        arrayOf(
            findTitleView(findViewById<View>(R.id.itemIp)),
            findTitleView(findViewById<View>(R.id.itemNet)),
            findTitleView(findViewById(R.id.itemProxy)),
            findTitleView(findViewById(R.id.itemDns))
        )
    }
    /**四个诊断项描述*/
    val descTv by lazy {
        arrayOf(
            findDescView(findViewById<View>(R.id.itemIp)),
            findDescView(findViewById<View>(R.id.itemNet)),
            findDescView(findViewById(R.id.itemProxy)),
            findDescView(findViewById(R.id.itemDns)),
        )
    }
    /**四个诊断项状态*/
    val statusViews by lazy {
        arrayOf(
            findStatusView(findViewById<View>(R.id.itemIp)),
            findStatusView(findViewById<View>(R.id.itemNet)),
            findStatusView(findViewById(R.id.itemProxy)),
            findStatusView(findViewById(R.id.itemDns)),
        )
    }

    /**
     * Holds the fallback warning texts, indexed in the same four-item order. Item 1 uses it only
     * when netException is null.
     */
    val descWarnTxt by lazy {
        resources.getStringArray(R.array.sdk_diagnosis_item_desc_warn)
    }

    override fun initData() {
        initStatusBar(this)

        initDebugHelper()

        // Each of these string arrays needs at least four entries, one per row.
        val titles = resources.getStringArray(R.array.net_check_titles)
        val descs = resources.getStringArray(R.array.net_check_desc_defalut)
        for (i in titlesTv.indices) {
            titlesTv[i].text = titles[i]
        }
        for (i in descTv.indices) {
            descTv[i].text = descs[i]
        }

        findViewById<Button>(R.id.queren).setOnClickListener(::onCheckClick)
        findViewById<Button>(R.id.log).setOnClickListener(::onLogClick)
        findViewById<Button>(R.id.openlocalhost).setOnClickListener(::onHttpDnsClick)

        // Every posted NetCheckInfo repaints all four rows through onInfoChanged.
        infoLiveData.observe(this, ::onInfoChanged)

        lifecycleScope.launch {
            check()
        }
    }

    /**
     * 网络检测
     */
    private fun check() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Starts from a fresh NetCheckInfo so statuses from the previous run are not shown.
            infoLiveData.value = NetCheckInfo()

            // All three buttons stay hidden until the tasks finish, so no new run or log view can
            // be started from them mid-run.
            findViewById<Button>(R.id.queren).visibility = View.GONE
            findViewById<Button>(R.id.log).visibility = View.GONE
            findViewById<Button>(R.id.openlocalhost).visibility = View.GONE

            val textArray = resources.getStringArray(R.array.net_check_desc_defalut)
            for (i in descTv.indices) {
                descTv[i].text = textArray[i]
            }
            for (tvIndex in statusViews) {
                // Status 0 returns each icon to its initial state before the new results arrive.
                tvIndex.updateStatus(0)
            }
            for (tvIndex in titlesTv) {
                // Titles are re-enabled here because onInfoChanged disables the title of any item
                // that ended with a status other than 2.
                tvIndex.isEnabled = true
            }

            // The buffer, traceRoute and the stored flag are reset here so OnNetTraceFinished
            // lets this run's trace through.
            synchronized(traceRouteSb) {
                traceRouteSb.clear()
                traceRouteSb.append("NetTrace:\n")
            }
            traceRouteStored = false
            infoLiveData.postValue(
                infoLiveData.value?.apply {
                    traceRoute = ""
                }
            )
            // The listener is set on the shared NetTraceRoute instance before the trace starts, so
            // no update from this run is missed.
            NetTraceRoute.getInstance()
                .setNetTraceRouteListener(netTraceRouteListener)
            launch(Dispatchers.IO) {
                NetTraceRoute.getInstance()
                    .startNetTraceRoute(Uri.parse(CoreServiceConfigs.clientBaseUrl).host ?: "")
            }

            val baseUrl = CoreServiceConfigs.clientBaseUrl

            // The simulation modes are passed by value here: pingTEST and httpTEST go to
            // NetStatusTask, and tcpTEST goes to DnsTask.
            val taskList = listOf(
                IpTask(infoLiveData),
                HttpTask(infoLiveData, baseUrl),
                NetStatusTask(infoLiveData, baseUrl, pingTEST, httpTEST),
                DnsTask(infoLiveData, URI(baseUrl).host, tcpTEST),
            )
            // The tasks run strictly in list order. Each one receives the current info, and its
            // result is posted before the next task starts.
            for (task in taskList) {
                infoLiveData.postValue(
                    task.startCheck(infoLiveData.value)
                )
            }

            withContext(Dispatchers.Main) {
                val info = infoLiveData.value
                findViewById<Button>(R.id.queren).visibility = View.VISIBLE
                findViewById<Button>(R.id.log).visibility = View.VISIBLE
                // The HttpDNS button appears only when network and proxy both end at 2 but DNS
                // ends at 3. Its handler turns HttpDNS on and runs the check again.
                if (info != null && info.netStatus == 2 && info.proxyStatus == 2 && info.dnsStatus == 3) {
                    findViewById<Button>(R.id.openlocalhost).visibility = View.VISIBLE
                }
                // Only when network, proxy and DNS are all 2 do the headline and content show the
                // sdk_diagnosis_fail strings. Any other combination, including null info, shows
                // the warn strings.
                if (info != null && info.netStatus == 2 && info.proxyStatus == 2 && info.dnsStatus == 2) {
                    findViewById<TextView>(R.id.pingUrl).text = getString(R.string.sdk_diagnosis_fail)
                    findViewById<TextView>(R.id.content).text = getString(R.string.sdk_diagnosis_fail_desc)
                } else {
                    findViewById<TextView>(R.id.pingUrl).text = getString(R.string.sdk_diagnosis_warn)
                    findViewById<TextView>(R.id.content).text = getString(R.string.sdk_diagnosis_warn_desc)
                }
                // This copies whatever trace output has collected when the tasks end. The buffer is
                // kept, so the finish call of the trace still writes the full traceRoute.
                if (!traceRouteStored) {
                    infoLiveData.postValue(
                        infoLiveData.value?.apply {
                            traceRoute = synchronized(traceRouteSb) { traceRouteSb.toString() }
                        }
                    )
                }
            }
        }
    }

    private fun findDescView(view: View): TextView {
        return view.findViewById(R.id.tvDesc)
    }

    private fun findTitleView(view: View): TextView {
        return view.findViewById(R.id.tvTitle)
    }

    private fun findStatusView(view: View): StatusImageView {
        return view.findViewById(R.id.ivStatus)
    }

    @SensorsDataInstrumented
    private fun onCheckClick(view: View) {
        check()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onLogClick(view: View) {
        startActivity(
            Intent(this, NetCheckLogActivity::class.java)
                .apply {
                    // The whole diagnosis goes to NetCheckLogActivity as its string form under the
                    // key "info". The extra is null if no info exists.
                    putExtra("info", infoLiveData.value?.toString())
                }
        )

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onHttpDnsClick(view: View) {
        // HttpDNS is switched on before check() runs, so the new run already resolves through it.
        // The log records the info from the run that came before.
        HttpDnsService.setHttpDnsEnable(true)
        AppLog.log("httpdns_network_log", "NetCheckActivity_Open_HttpDns"
                , infoLiveData.value?.toString())
        check()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    val netTraceRouteListener = object : NetTraceRoute.OnTraceRouteListener {
        //路由检测过程中的日志输出
        override fun OnNetTraceUpdated(s: String?) {
            synchronized(traceRouteSb) {
                // A null line is stored as an empty line, so the buffer keeps one entry per
                // update.
                traceRouteSb.append(s ?: "").append("\n")
            }
        }

        //路由检测结束后的日志输出
        override fun OnNetTraceFinished() {
            lifecycleScope.launch(Dispatchers.Main) {
                // Only the first finish call of a run writes traceRoute, so a later finish call
                // cannot overwrite the trace stored for this run.
                if (!traceRouteStored) {
                    traceRouteStored = true
                    infoLiveData.postValue(
                        infoLiveData.value?.apply {
                            traceRoute = synchronized(traceRouteSb) {
                                // The buffer is cleared in the same locked block that copies it. A
                                // late update therefore starts a fresh buffer instead of adding to
                                // the stored trace.
                                traceRouteSb.toString().also { traceRouteSb.clear() }
                            }
                        }
                    )
                }
            }
        }
    }

    private fun onInfoChanged(info: NetCheckInfo) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The proxy icon is always set to 2, while the proxy description below still follows
            // proxyStatus.
            statusViews[0].updateStatus(info.ipStatus)
            statusViews[1].updateStatus(info.netStatus)
            statusViews[2].updateStatus(2)
            statusViews[3].updateStatus(info.dnsStatus)
            //状态大于1表示该项检测已结束，2为正常
            if (info.ipStatus > 1) {
                descTv[0].text = if (info.ipStatus == 2) {
                    "本机IP:" + info.ip
                } else {
                    descWarnTxt[0]
                }
                titlesTv[0].isEnabled = info.ipStatus == 2
            }
            if (info.netStatus > 1) {
                descTv[1].text = if (info.netStatus == 2) {
                    getString(R.string.sdk_diagnosis_succes)
                } else info.netException ?: descWarnTxt[1]
                titlesTv[1].isEnabled = info.netStatus == 2
            }
            if (info.proxyStatus > 1) {
                descTv[2].text = if (info.proxyStatus == 2) {
                    getString(R.string.sdk_diagnosis_succes)
                } else {
                    descWarnTxt[2]
                }
                // Unlike the other rows, the proxy title stays enabled whatever proxyStatus ends
                // as.
                titlesTv[2].isEnabled = true
            }

            if (info.dnsStatus > 1) {
                descTv[3].text = if (info.dnsStatus == 2) {
                    getString(R.string.sdk_diagnosis_succes)
                } else {
                    descWarnTxt[3]
                }
                titlesTv[3].isEnabled = info.dnsStatus == 2
            }
        }
    }

    /**
     * 测试辅助工具
     */
    private fun initDebugHelper() {
        // Outside debug builds the test button stays in its layout state and gets no click
        // handler.
        if (debugMode) {
            val tvTest = findViewById<ShapeTextView>(R.id.tvTEST)
            visible(tvTest)
            onClick(tvTest) {
                XPopup.Builder(this@NetCheckActivity)
                    .asCustom(
                        TestHelperDialog(
                            this@NetCheckActivity,
                            {
                                // This flips the HttpDNS switch, and the toast reads the new state
                                // back from the service.
                                HttpDnsService.setHttpDnsEnable(!HttpDnsService.isHttpDnsEnable())
                                toast("httpDns${if (HttpDnsService.isHttpDnsEnable()) "开启" else "关闭"}")
                            },
                            {
                                // This cycles the ping simulation mode 0 → 1 → 2 → 0; the same
                                // cycle is used for tcp and http below.
                                pingTEST++
                                if (pingTEST > 2) {
                                    pingTEST = 0
                                }
                                toast("ping${describeTestState(pingTEST)}")
                            },
                            {
                                tcpTEST++
                                if (tcpTEST > 2) {
                                    tcpTEST = 0
                                }
                                toast("tcp${describeTestState(tcpTEST)}")
                            },
                            {
                                httpTEST++
                                if (httpTEST > 2) {
                                    httpTEST = 0
                                }
                                toast("http${describeTestState(httpTEST)}")
                            },
                            {
                                // A mock IP can only be set while HttpDNS is on. Otherwise the
                                // dialog stays open and only a toast is shown.
                                if (!HttpDnsService.isHttpDnsEnable()) {
                                    toast("请先开启httpdns")
                                } else {
                                    it.dismiss()
                                    XPopup.Builder(this@NetCheckActivity)
                                        .asInputConfirm("请输入模拟IP", "", "") { s ->
                                            updateMockIp(s)
                                        }.show()
                                }
                            },
                        )
                    ).show()
            }
        }
    }

    private fun updateMockIp(s: String) {
        // The base URL host is parsed with java.net.URI, which throws on a malformed URL. The old
        // IP is read before the new one is written, so the tip can show both.
        val oldIp = HttpDnsService.getHostIp(URI(CoreServiceConfigs.clientBaseUrl).host)
        HttpDnsService.setHostIp(URI(CoreServiceConfigs.clientBaseUrl).host, s)
        showTip("主域名模拟IP过期失效，当前IP为：$oldIp,修改为$s")
    }

    /**
     * The mapping is: 1 means simulated success, 2 means simulated failure, and any other value
     * means normal lookup.
     */
    private fun describeTestState(pingTEST: Int): String {
        return if (pingTEST == 1) {
            "模拟成功"
        } else if (pingTEST == 2) {
            "模拟失败"
        } else {
            "正常获取"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the shared trace-route instance that check() registered its listener on.
        NetTraceRoute.getInstance().release()
    }

}
