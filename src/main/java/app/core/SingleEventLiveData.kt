/*
 * A LiveData that delivers each value passed to setValue at most once across all its observers.
 * setValue arms a shared pending flag. Each observer is wrapped in a resolver that forwards a
 * value only if it is the one to clear that flag. pendingObservers pairs originals with wrappers
 * so removeObserver can find and detach the wrapper.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

open class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)
    private val pendingObservers = LinkedList<Pair<Observer<in T>, Observer<in T>>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Forwards each new value only once, to the first observer that sees it
        val resolver = Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
        pendingObservers.push(observer to resolver)
        super.observe(owner, resolver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        pendingObservers.removeFirstMatch { it.first == observer || it.second == observer }?.run {
            super.removeObserver(second)
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
