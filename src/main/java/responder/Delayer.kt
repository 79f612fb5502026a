/*
 * Suspending pause; callers await delay() without knowing its length.
 */
package responder

interface Delayer {
    suspend fun delay()
}
