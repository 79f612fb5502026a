/*
 * Holds one registered lambda that supplies a local directory path; each registration replaces the
 * previous one.
 */
package app.storage2

object LocalDirectoryProvider {
    var directoryProvider: (() -> String)? = null

    fun registerDirectoryProvider(localDirectoryProvider: () -> String) {
        directoryProvider = localDirectoryProvider
    }

    fun isInLocalDirectory(path: String?): Boolean {
        val localDir = directoryProvider?.invoke()
        // False when the path is empty or null, or the provider is missing or returns empty;
        // otherwise a substring match, not a prefix check.
        return !path.isNullOrEmpty() && !localDir.isNullOrEmpty() && path.contains(localDir)
    }
}
