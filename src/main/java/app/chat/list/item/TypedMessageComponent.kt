/*
 * Generic MessageComponent that turns each message into an optional item of type T. f runs the
 * base handling, then passes any non-null createData result to c().h. g registers a
 * BaseBindingAdapter for messageClass whose binding calls clearMessageState. By default that
 * removes the bound position's key from the map in c().o() and posts the map back.
 */
package app.chat.list.item

import app.live.message3.LiveCustomMessage
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.galmenix.common.message.components.MessageComponent
import androidx.annotation.LayoutRes
import kotlin.reflect.KClass
import me.drakeet.multitype.MultiTypeAdapter

open class TypedMessageComponent<T : Any>(
    private val messageClass: KClass<T>,
    @LayoutRes private val layoutId: Int = 0
) : MessageComponent() {

    override fun f(position: Int, message: LiveCustomMessage) {
        super.f(position, message)
        createData(position, message)?.also {
            c().h(it)
        }
    }

    override fun g(adapter: MultiTypeAdapter) {
        super.g(adapter)
        // With the default layoutId of 0, no adapter is registered for messageClass here.
        if (layoutId != 0) {
            adapter.register(
                messageClass,
                object : BaseBindingAdapter<T>(layoutId) {
                    override fun BaseViewHolder2.onBindData(data: T, position: Int) {
                        clearMessageState(this, data, position)
                    }
                }
            )
        }
    }

    /**
     * Returns null by default, so f adds nothing unless a subclass overrides this.
     */
    open fun createData(position: Int, message: LiveCustomMessage): T? {
        return null
    }

    open fun clearMessageState(holder: BaseViewHolder2, message: T, position: Int) {
        val map = c().o().value
        // If the value is null, nothing is removed and null is posted back; binding position 3
        // removes key 3.
        map?.remove(position)
        c().o().postValue(map)
    }
}
