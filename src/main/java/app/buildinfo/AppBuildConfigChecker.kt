/*
 * Shows a long toast with build details for builds that are not production builds: the version,
 * the environment and four coloured flags. It stays silent only when the environment reports
 * release and the class name shows renaming. A release build without renaming, or any non-release
 * build, still shows the text. The text is built with the private SpannableStringBuilder helpers
 * below, then wrapped in a SpannedString for the toast.
 */
package app.buildinfo

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.ext2.longToast
import com.valvoza.merchant.core.AppEnvironment
import com.blankj.utilcode.util.AppUtils
import org.jetbrains.anko.append
import org.jetbrains.anko.appendln

object AppBuildConfigChecker {

    fun showBuildInfo() {
        // 混淆后类名不再是 AppBuildConfigChecker
        val isObfuscate = AppBuildConfigChecker::class.java.simpleName != "AppBuildConfigChecker"
        //若不是正式版 / 不是正式混淆包(即调试包)，才允许进行后续的环境信息打印
        if (AppEnvironment.instance.isRelease() && isObfuscate) {
            return
        }

        SpannableStringBuilder().apply {
            appendWarningLine("注意：当前非正式版应用！")
            appendLine("（正式版不会显示此提示）")
            append('\n')
            appendLine("版本: ${AppUtils.getAppVersionName()} Build ${AppUtils.getAppVersionCode()}")
            appendLine("环境：${AppEnvironment.instance.environmentName()}（${AppEnvironment.instance.environmentDetail()}）")
            append('\n')

            val isPutong = AppEnvironment.instance.isProduction()
            appendFlagLine("是否是现网环境", isPutong)

            appendFlagLine("是否开启混淆", isObfuscate)

            val isDebuggable = AppEnvironment.instance.isDebugSwitchOn()
            appendFlagLine("是否开启调试开关", isDebuggable, false)

            val isDebugEnable = AppEnvironment.instance.canSwitchEnvironment()
            appendFlagLine("是否可切换环境", isDebugEnable, false)
            longToast(SpannedString(this))
        }
    }

    /**
     * Each call ends the entry with a line break and then adds one more, which leaves a blank line
     * after the entry.
     */
    private fun SpannableStringBuilder.appendLine(sequence: CharSequence) {
        this@appendLine.appendln(sequence)
        appendln()
    }

    private fun SpannableStringBuilder.appendWarningLine(sequence: CharSequence) {
        this@appendWarningLine.appendln(sequence, ForegroundColorSpan(Color.RED), StyleSpan(Typeface.BOLD))
        appendln()
    }

    private fun SpannableStringBuilder.appendFlagLine(
        sequence: CharSequence, flag: Boolean, expect: Boolean = true) {
        // Green marks a flag that matches expect and red one that does not; for example, a debug
        // switch that is on, checked with expect false, is shown red.
        this@appendFlagLine.append("$sequence：$flag", if (flag == expect) {
            ForegroundColorSpan(Color.GREEN)
        } else {
            ForegroundColorSpan(Color.RED)
        })
        appendln()
    }
}
