package app.torvotra.switchmap.auth

import app.ext2.MmkvPropertyDelegate
import java.math.BigDecimal
import java.math.RoundingMode

/** * 按比例缩放配置 */
object ScaleRatioConfig {
    const val SCALE_ENABLED = true
    const val DEFAULT_RATIO = "13:5"

    /**
     * Persisted through MmkvPropertyDelegate under "TBoardScaleRatio". Reads return "13:5" until a
     * value is stored.
     */
    private var r: String by MmkvPropertyDelegate("TBoardScaleRatio", DEFAULT_RATIO, String::class.java)

    // 解析比例字符串为 BigDecimal
    private fun calcRatio(ratioStr: String): BigDecimal {
        val width = parseDimension(ratioStr, 0)
        val height = parseDimension(ratioStr, 1)
        // divide rounds to two places. "16:9" gives
        // 16.0/9.0 = 1.78; "13:5" gives 2.60. A height of 0 throws.
        return BigDecimal(width.toString()).divide(BigDecimal(height.toString()), 2, RoundingMode.HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    // 提取比例中的宽度或高度
    private fun parseDimension(ratioStr: String, index: Int): Float {
        // A part that is not a number throws NumberFormatException. A missing part throws an index
        // error.
        return ratioStr.split(":")[index].toFloat()
    }

    // 获取当前比例（BigDecimal）
    fun getRatio(): BigDecimal = calcRatio(getRatioString())

    // 获取高度（float）
    fun getHeight(): Float = parseDimension(getRatioString(), 1)

    // 获取宽度（float）
    fun getWidth(): Float = parseDimension(getRatioString(), 0)

    // 设置比例（比如 "16:9"）
    fun setRatio(ratioStr: String?) {
        // Null input, or input without ":", leaves the stored ratio unchanged. A ratio below 2.60
        // stores "13:5" instead; for example "16:9" (1.78) saves "13:5".
        if (ratioStr != null && ratioStr.contains(":")) {
            val newRatio = calcRatio(ratioStr)
            val originRatio = calcRatio(DEFAULT_RATIO)
            // 比例小于默认比例时使用默认比例
            if (newRatio >= originRatio) {
                saveRatio(ratioStr)
            } else {
                saveRatio(DEFAULT_RATIO)
            }
        }
    }

    // 获取当前比例字符串（如 "16:9"）
    private fun getRatioString(): String = r

    // 保存比例字符串
    private fun saveRatio(ratioStr: String) {
        r = ratioStr
    }

    // 是否启用缩放
    fun isEnabled(): Boolean = SCALE_ENABLED
}
