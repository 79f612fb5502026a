/*
 * Opens a URL with an ACTION_VIEW intent carrying a title extra, from the top activity or from a
 * given one.
 */
package app.web.nav

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

/** Opens [url] from the top page. */
fun goWebView(url: String, title: String = "") {
    // Does nothing when no activity is on top.
    ActivityUtils.getTopActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("title", title))
}

fun FragmentActivity.goWebView(url: String, title: String = "") =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("title", title))
