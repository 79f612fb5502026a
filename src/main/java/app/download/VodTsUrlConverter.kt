package app.download

import com.arialyy.aria.core.processor.IVodTsUrlConverter

/**
 * vod ts转换器
 */
class VodTsUrlConverter : IVodTsUrlConverter {

    override fun convert(m3u8Url: String?, tsUrls: List<String>?): List<String> {
        val newList = mutableListOf<String>()
        tsUrls ?: return newList
        val index = m3u8Url?.lastIndexOf("/")
        val host = if (index != null && m3u8Url != null) {
            m3u8Url.substring(0, index + 1)
        } else {
            m3u8Url ?: ""
        }

        tsUrls.forEach { ts ->
            var realTs: String
            val httpIndex = ts.indexOf("http://")
            val httpsIndex = ts.indexOf("https://")
            // Whichever scheme occurs later in the entry wins; when neither occurs, both indexes
            // are -1 and the entry is treated as relative.
            if (httpIndex > httpsIndex) {
                if (httpIndex >= 0) {
                    realTs = ts.substring(httpIndex)
                    newList.add(realTs)
                } else {
                    realTs = host + ts
                    newList.add(realTs)
                }
            } else {
                if (httpsIndex >= 0) {
                    realTs = ts.substring(httpsIndex)
                    newList.add(realTs)
                } else {
                    realTs = host + ts
                    newList.add(realTs)
                }
            }
        }
        return newList
    }
}
