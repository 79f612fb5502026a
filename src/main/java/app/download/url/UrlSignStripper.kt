package app.download.url

import android.net.Uri

class UrlSignStripper : UrlTransformer() {

    override fun transform(url: String): String {
        if (url.isEmpty()) {
            return url
        }

        val uri = Uri.parse(url)

        // The whole query is cut, not only sign; for example, a.mp3?sign=x&t=1 becomes a.mp3.
        return if (uri.queryParameterNames.contains("sign")) {
            url.split("?")[0]
        } else {
            url
        }
    }
}
