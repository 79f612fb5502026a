package app.download.url

/**
 * URL 转换器抽象类
 */
abstract class UrlTransformer {

    /**
     * 转换 URL
     * @param url 原始 URL
     * @return 转换后的 URL
     */
    abstract fun transform(url: String): String
}
