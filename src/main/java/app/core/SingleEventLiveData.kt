package app.core

import androidx.lifecycle.r_2
import androidx.lifecycle.y_2
import androidx.lifecycle.z_2
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * pending is shared by every observer, so after each call to o only the first wrapper that runs
 * passes the value on. Other observers get nothing until o is called again.
 */
open class SingleEventLiveData<T> : y_2<T>() {
    private val pending = AtomicBoolean(false)
    /**
     * Pairs each caller's observer with the wrapper actually registered with super, so m can find
     * the wrapper again.
     */
    private val pendingObservers = LinkedList<Pair<z_2<in T>, z_2<in T>>>()

    override fun h(owner: r_2, observer: z_2<in T>) {
        // Forwards each new value only once, to the first observer that sees it
        val resolver = z_2<T> {
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        }
        pendingObservers.push(observer to resolver)
        super.h(owner, resolver)
    }

    /**
     * super only knows the wrapper. An observer with no stored pair makes ?.run skip, so super.m
     * is never called.
     */
    override fun m(observer: z_2<in T>) {
        pendingObservers.removeFirstMatch { it.first == observer }?.run {
            super.m(second)
        }
    }

    override fun o(value: T) {
        // The flag is set before super.o so that any wrapper run for this value finds it set and
        // can claim it.
        pending.set(true)
        super.o(value)
    }
}
