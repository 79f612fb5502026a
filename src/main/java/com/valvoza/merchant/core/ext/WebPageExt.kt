package com.valvoza.merchant.core.ext

import android.content.Context
import app.web.nav.goWebView

/** Opens [url] in the app's web container. */
fun openWebPage(context: Context, url: String?, title: String = "") {
    if (!url.isNullOrBlank()) goWebView(url, title)
}

fun Context.openWeb(url: String, title: String = "") = openWebPage(this, url, title)

/** Opens the help centre's guide page. */
fun Context.openGuide() = openWeb("https://help.example/help_center.html")
fun openUrl(context: Context, url: String, title: String) = openWebPage(context, url, title)

/** The search page's "找不到课程？" help: the help centre. */
fun Context.openSearchHelp() = openGuide()

/** The shop's complaint page about one resource. */
fun buildComplaintUrl(appId: String, resourceId: String, resourceType: Int) =
    "https://$appId.h5.example/complaint?resource_id=$resourceId&resource_type=$resourceType"
