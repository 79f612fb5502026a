/*
 * Adapts an ErrorFactory function to BaseInterceptor.ExceptionFactory: create hands the work to
 * the function and returns its exception, or null when the function returns null.
 */
package app.net

import com.valvoza.base.net.intercept.BaseInterceptor
import java.io.IOException

typealias ErrorFactory = (url: String, method: String, hostPort: String) -> IOException?

/**
 * 拦截器错误工厂定义
 */
internal class ErrorFactoryAdapter(private val factory: ErrorFactory) : BaseInterceptor.ExceptionFactory {
  override fun create(url: String, method: String, body: String): IOException? {
    return factory.invoke(url, method, body)
  }
}
