package app.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * A use case without arguments that runs on each refresh (or reload); its results arrive on the
 * flow that observe returns. A refresh requested before anyone observes is kept, and a new refresh
 * drops the run it replaces.
 */
abstract class DataSource<T> {

    private val refreshes = MutableStateFlow(0)

    abstract fun createFlow(): Flow<Result<T>>

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun observe(): Flow<Result<T>> = refreshes.filter { it > 0 }.flatMapLatest { createFlow().flowOn(Dispatchers.IO) }

    fun refresh() {
        refreshes.update { it + 1 }
    }

    fun reload() = refresh()
}
