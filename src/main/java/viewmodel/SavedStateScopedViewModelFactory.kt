package viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util.empty
import di.DependencyScope

/**
 * Construction throws IllegalStateException when stateRegistryOwner is null, because the base
 * factory needs a registry to create each SavedStateHandle.
 */
class SavedStateScopedViewModelFactory<T : ViewModel>(
    private val scope: DependencyScope,
    val parameters: ViewModelParameters<T>
) : AbstractSavedStateViewModelFactory(
    parameters.stateRegistryOwner ?: error("Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"), parameters.defaultArguments
) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return scope.get<T>(
            clazz = parameters.clazz,
            qualifier = parameters.qualifier,
        ) {
            // The SavedStateHandle goes first, ahead of any caller-supplied parameters
            (parameters.parametersDefinition?.invoke() ?: empty()).insert(0, handle)
        } as T
    }
}
