/*
 * Named integer result codes, one zero code and the rest between 3001 and 3050, for callers to
 * compare against a returned result.
 */
package app.ixdelia.constants

object ResultCodes {

    const val RESULT_NONE = 0
    const val RESULT_LOGIN = 3002
    const val RESULT_PAY = 3003
    const val RESULT_ORDER = 3004
    const val RESULT_REFRESH = 3005
    const val RESULT_CANCEL = 3006
    const val RESULT_SHARE = 3050
    const val RESULT_SUBMIT = 3003
    const val RESULT_BACK = 3001
    const val RESULT_FINISH = 3004
    const val RESULT_SELECT = 3007
    const val RESULT_EDIT = 3031
    const val RESULT_DELETE = 3032
    const val RESULT_RETRY = 3033
}
