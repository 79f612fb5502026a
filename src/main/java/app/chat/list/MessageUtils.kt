/*
 * Declares an empty class with no members or behaviour.
 */
package app.chat.list

class MessageUtils
