package app.account.auth

/**
 * A screen that waits for the privacy consent before its start-up work.
 */
interface AuthorityListener {
    fun onAuthorityGranted()
}
