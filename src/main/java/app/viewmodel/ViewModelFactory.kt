/*
 * Creates view models by finding the Initializer whose class equals the requested class and
 * calling its lambda with the extras. A class with no initializer throws IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null

        // Every initializer is checked and every match is invoked, so with duplicates the last
        // one's result is returned.
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = (it.initializer(extras) as? ViewModel)
            }
        }

        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }

        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
