package app.usecase.meta

import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records a like locally; SendLocalMetaUseCase later sends it to the server.
 */
class SetLikeUseCaseImpl(
    private val metaInfoRepository: AppRepository,
) : SetLikeUseCase() {

    override suspend fun run(itemId: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            metaInfoRepository.recordLike(itemId)
            Result.success(Unit)
        }
    }

}
