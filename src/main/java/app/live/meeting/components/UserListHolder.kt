/*
 * Declares an empty class that has no members, constructor parameters or behavior.
 */
package app.live.meeting.components

class UserListHolder
