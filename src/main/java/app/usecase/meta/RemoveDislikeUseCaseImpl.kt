package app.usecase.meta

import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Реализация "удаления Dislike-сущности"
 */
class RemoveDislikeUseCaseImpl(
    private val metaInfoRepository: AppRepository,
) : RemoveDislikeUseCase() {

    override suspend fun run(itemId: String): Result<Unit> {
        val context = Dispatchers.IO
        // Repository work runs on the IO dispatcher, off the caller's thread.
        return withContext(context) {
            metaInfoRepository.recordUndislike(itemId)

            // Success is returned once recordUndislike returns; an exception propagates instead.
            Result.success(Unit)
        }
    }

}
