package app.galmenix.plugin

/**
 * Overrides the generated toString to print under a GalmeNixComponents label with isEnable-prefixed
 * field names.
 */
data class LiveComponentState(
    // 是否启用中奖
    var  enablePrize :  Boolean = true,
    // 是否启用红包
    var enableRedpack: Boolean = true
){
    override fun toString(): String {
        return "GalmeNixComponents(isEnablePrize=$enablePrize, isEnableRedpack=$enableRedpack)"
    }
}
