/*
 * The callback pair a push listener implements, each taking a payload of type T.
 */
package app.push.listener

interface PushListener<T> {

    fun onSuccess(p: T)

    fun onFailure(p: T)

}
