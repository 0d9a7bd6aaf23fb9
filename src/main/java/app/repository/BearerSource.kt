/*
 * One member: a Flow of Result values that carry no data.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface BearerSource {
    fun observeBearer(): Flow<Result<Unit>>
}
