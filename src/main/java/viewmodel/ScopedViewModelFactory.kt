/*
 * A plain ViewModelProvider.Factory that resolves each view model from a Koin scope using the
 * class, qualifier and parameters held in parameters, without injecting any SavedStateHandle.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class ScopedViewModelFactory<T:ViewModel>(
    val scope: Scope,
    val parameters: ViewModelParameter<T>
):ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = scope.get(parameters.clazz, parameters.qualifier, parameters.parameters) as T

}
