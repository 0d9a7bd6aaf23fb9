package app.usecase.meta

import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Реализация "удаления Like-сущности"
 */
class RemoveLikeUseCaseImpl(
    private val metaInfoRepository: AppRepository,
) : RemoveLikeUseCase() {

    override suspend fun run(itemId: String): Result<Unit> {
        val context = Dispatchers.IO
        return withContext(context) {
            // Removal goes through recordUnlike; success is returned if it completes without
            // throwing.
            metaInfoRepository.recordUnlike(itemId)
            Result.success(Unit)
        }
    }

}
