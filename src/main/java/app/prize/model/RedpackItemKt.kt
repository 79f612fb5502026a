package app.prize.model

// Extension helpers for boolean <-> int conversions
fun StudentItem.isForbidden(): Boolean = isForbidden == 1

/**
 * Writes only 1 or 0; isForbidden() treats any value other than 1 as false.
 */
fun StudentItem.setForbidden(value: Boolean) {
    isForbidden = if (value) 1 else 0
}
