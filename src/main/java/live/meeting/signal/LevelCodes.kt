/*
 * Named integer codes one to four, listed from highest to lowest.
 */
package live.meeting.signal

object LevelCodes {
   const val LEVEL_4 = 4
   const val LEVEL_3 = 3
   const val LEVEL_2 = 2
   const val LEVEL_1 = 1
}
