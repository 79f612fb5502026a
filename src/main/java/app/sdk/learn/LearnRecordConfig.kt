package app.sdk.learn

/** 学习记录 配置 */
object LearnRecordConfig {
    /** 是否开启学习记录 */
    const val ENABLED = true

    /** Tag */
    const val TAG = "XELearnRecord"
}
