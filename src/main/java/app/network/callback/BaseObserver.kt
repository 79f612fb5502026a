/*
 * Hands the RxJava subscription to an optional RequestCallback and sends each item to onSuccess;
 * stream errors and exceptions thrown by onSuccess both end up in handleError.
 */
package app.network.callback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//把订阅交给 RequestCallback 管理的 Observer
abstract class BaseObserver<BEAN>(private val listener: RequestCallback?) : Observer<BEAN> {

    override fun onSubscribe(disposable: Disposable) {
        listener?.addDisposable(disposable)
    }

    override fun onNext(bean: BEAN) {
        // A null item is dropped silently: neither onSuccess nor onError runs.
        if (bean != null) {
            // onSuccess 中抛出的异常按请求错误处理
            try {
                onSuccess(bean)
            }catch (e: Exception){
                onError(e)
            }
        }
    }

    override fun onComplete() {
        //never mind
    }

    override fun onError(e: Throwable) {
        handleError(e)
    }

    abstract fun handleError(t: Throwable)

    abstract fun onSuccess(bean: BEAN)

    abstract fun onFailure(code: Int, msg: String)
    
    
}
