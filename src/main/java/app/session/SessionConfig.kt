/*
 * Holds provider lambdas for session values; reading any before assignment throws.
 */
package app.session

object SessionConfig {

    lateinit var userId: () -> String
    lateinit var apiToken: () -> String
    lateinit var app_id: () -> String
    lateinit var channel: () -> String
    lateinit var generateSessionKey: () -> String
}
