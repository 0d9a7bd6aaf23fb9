/*
 * Does nothing on first launch. Otherwise, when no categories exist, it calls the injected
 * BooleanStore and does not use its return value. It then enables auto-update. Throwables are
 * returned as a failed Result.
 */
package app.feeds

import app.context.PrefsStore
import app.repository.CategoryDataSource

class LoadPresetUseCaseImpl(
    private val appRepository: CategoryDataSource,
    private val loadLegacyPresetUseCase: BooleanStore,
    private val prefs: PrefsStore
) : DateStore()  {

    override suspend fun run(): Result<Unit> {
        return try {
            if (prefs.isFirstLaunch) return Result.success(Unit)
            if (appRepository.getAllCategories().isEmpty()) {
                loadLegacyPresetUseCase()
            }
            prefs.setAutoUpdate(true)
            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
