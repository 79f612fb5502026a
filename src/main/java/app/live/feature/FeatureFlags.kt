/*
 * Compile-time boolean switches; const values are inlined where they are used, so changing one
 * needs a recompile.
 */
package app.live.feature

object FeatureFlags {

    const val FLAG_ONE = true

    const val FLAG_TWO = true

    const val FLAG_THREE = false
}
