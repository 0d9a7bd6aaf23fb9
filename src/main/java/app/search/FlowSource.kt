package app.search

import kotlinx.coroutines.flow.Flow

/**
 * The saved search categories, as they change.
 */
abstract class FlowSource {

    abstract fun observe(): Flow<Result<List<String>>>
}
