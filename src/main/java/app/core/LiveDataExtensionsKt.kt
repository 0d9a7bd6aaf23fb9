/*
 * Transforms the current value and posts the result only if it differs.
 */
package app.core

import androidx.lifecycle.MutableLiveData

inline fun <T> MutableLiveData<T>.updateValue(function: (old: T) -> T) {
    val old = value as T
    val new = function(old)
    if (old != new) {
        postValue(new)
    }
}
