package app.usecase.meta

import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records a dislike locally; SendLocalMetaUseCase later sends it to the server.
 */
class SetDislikeUseCaseImpl(
    private val metaInfoRepository: AppRepository,
) : SetDislikeUseCase() {

    override suspend fun run(itemId: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            metaInfoRepository.recordDislike(itemId)
            Result.success(Unit)
        }
    }

}
