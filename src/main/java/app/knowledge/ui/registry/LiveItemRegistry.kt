package app.knowledge.ui.registry

object LiveItemRegistry {
    class Registration(val item: Any, val refreshCall: (Any) -> Unit)

    val entries = mutableMapOf<String, Registration>()

    /**
     * The cast to T is unchecked, so a wrong T fails where the caller uses the item.
     */
    fun <T : Any> getItem(id: String): T? = entries[id]?.item as? T

    fun register(id: String, itemObj: Any, refreshCall: (Any) -> Unit) {
        // Registering an existing id replaces its earlier entry.
        entries[id] = Registration(itemObj, refreshCall)
    }

    fun unregister(id: String) {
        // Blank ids are never removed, though register accepts them.
        if (id.isNotBlank()) entries.remove(id)
    }

    // Hands the value to the registered callback; a null value is ignored.
    fun refresh(id: String, o: Any?) {
        entries[id]?.refreshCall?.invoke(o ?: return)
    }
}
