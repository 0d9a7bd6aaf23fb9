/*
 * Builds view models from a Koin scope with a SavedStateHandle. The AndroidX base class takes the
 * registry owner and optional default state from parameters, and construction throws
 * IllegalStateException when no owner is given.
 */
package viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util.empty
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class SavedStateScopedViewModelFactory<T : ViewModel>(
    private val scope: Scope,
    val parameters: ViewModelParameter<T>
) : AbstractSavedStateViewModelFactory(
    parameters.registryOwner ?: error("Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"), parameters.state?.invoke()
) {
    /**
     * The key and modelClass arguments are not used, because the class and qualifier come from
     * parameters.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return scope.get<T>(
            clazz = parameters.clazz,
            qualifier = parameters.qualifier,
        ) {
            // The SavedStateHandle goes first, ahead of any caller-supplied parameters
            (parameters.parameters?.invoke() ?: empty()).insert(0, handle)
        } as T
    }
}
