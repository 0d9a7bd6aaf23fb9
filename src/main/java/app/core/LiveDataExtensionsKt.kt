package app.core

import androidx.lifecycle.y_2

inline fun <T> y_2<T>.updateValue(function: (old: T) -> T) {
    val old = f()
    val new = function(old)
    if (old != new) {
        l(new)
    }
}
