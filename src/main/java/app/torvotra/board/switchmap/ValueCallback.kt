package app.torvotra.board.switchmap

/** A chosen value (a search history keyword) handed back to its page. */
interface ValueCallback {
    fun onValueChanged(value: String)
}
