/*
 * Declares an empty class with no members or behavior.
 */
package app.bigclass.room2

class RoomStyleStub {

}
