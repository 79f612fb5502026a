/*
 * Declares an empty class with no members or behavior.
 */
package app.torvotra.live.board

class BoardHelper
