/*
 * Holds a role provider lambda that must be set before reading.
 */
package app.session.role

object SessionRole {

    lateinit var role: () -> Int
}
