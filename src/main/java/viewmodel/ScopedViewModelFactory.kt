package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.DependencyScope

class ScopedViewModelFactory<T:ViewModel>(
    val scope: DependencyScope,
    val parameters: ViewModelParameters<T>
):ViewModelProvider.Factory {
    /**
     * modelClass is ignored; the scope resolves parameters.clazz and the result is cast unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = scope.get(parameters.clazz, parameters.qualifier, parameters.parametersDefinition) as T

}
