/*
 * Holds integer code constants, most written as sums that evaluate in the 3000s. For example,
 * REQUEST_PENDING is 3000 + 1 = 3001 and REQUEST_PARTIAL is 3050.
 */
package app.solnotec.state

object ColumnCodes {

    const val NONE = 0

    const val REQUEST_OK = 3001 + 1

    const val REQUEST_FAILED = 3002 + 1

    const val REQUEST_TIMEOUT = 3003 + 1

    const val REQUEST_CANCELLED = 3004 + 1

    const val REQUEST_DENIED = 3005 + 1

    const val REQUEST_PARTIAL = 3050

    const val REQUEST_RETRY = 3000 + 3

    const val REQUEST_PENDING = 3000 + 1

    const val REQUEST_LIMITED = 3001 + 3

    const val REQUEST_EXPIRED = 3002 + 5

    /**
     * Evaluates to 3003 + 1 + 27 = 3031, followed by REQUEST_RESUMED at 3032 and REQUEST_CLOSED at
     * 3033.
     */
    const val REQUEST_PAUSED = 3003 + 1 + 27

    const val REQUEST_RESUMED = 3009 + 23

    const val REQUEST_CLOSED = 3018 + 15
}
