package app.monitor

import app.context.AppContext
import app.text.strings.nonBlankOrNull
import com.valvoza.base.monitor.XEMonitor

/** 设置监控用户数据 */
fun XEMonitor.setUserData(key: String, value: String?, ignoreNull: Boolean = true) {
  // ignoreNull 为 false 时, null 以空字符串上报
  if (ignoreNull && value == null) return // ignore
  putUserData(AppContext.context, key, value ?: "")
}

/** 设置监控 UserId 数据 */
fun XEMonitor.setValidUserId(userId: String?) {
  // setUserId is called only when nonBlankOrNull returns a value; otherwise nothing changes.
  userId.nonBlankOrNull()?.let { setUserId(it) }
}
