/*
 * Uploads locally stored meta information on the IO dispatcher in a fixed order. Stored tags are
 * sent with addTags first. Then refreshItems runs, and only if it succeeds does removeItems drop
 * those tags. Stored sources are then split by their like and dislike flags into four URL lists
 * for importItems, and a successful import clears the cache. A failing addTags ends the run with
 * that failure, while refresh failures are only printed.
 */
package app.usecase.meta

import app.repository.AppRepository
import app.repository.WidgetController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Реализация "отправки накопившейся
 * локальной мета-информации"
 */
class SendLocalMetaUseCaseImpl(
    private val metaInfoRepository: AppRepository,
    private val authorizationRepository: WidgetController
) : SendLocalMetaUseCase() {

    override suspend fun run(unit: Unit): Result<Unit> = withContext(Dispatchers.IO) {
        val tags = metaInfoRepository.getTags()
        // With no stored tags the tag upload and views are skipped; sources are still sent.
        if (tags.isNotEmpty()) metaInfoRepository.addTags(tags)
            .onFailure { e ->
                e.printStackTrace()
                // Returns from the whole withContext block, so neither views nor sources are sent
                // after a failed tag upload.
                return@withContext Result.failure(e)
            }

        if (tags.isNotEmpty()) sendViews(tags)

        val sources = metaInfoRepository.getSources()
        if (sources.isEmpty()) {
            return@withContext Result.success(Unit)
        }

        // Without a widget id the sources are not sent, yet the run still reports success.
        if (authorizationRepository.getWidgetId() == null) {
            return@withContext Result.success(Unit)
        }

        // Each flag sorts a source independently, so one source can appear in both a like-side
        // list and a dislike-side list.
        val likes = sources
            .filter { source -> source.isLikeSet == true }
            .map { source -> source.url }
        val notLikes = sources
            .filter { source -> source.isLikeSet == false }
            .map { source -> source.url }
        val dislikes = sources
            .filter { source -> source.isDislikeSet == true }
            .map { source -> source.url }
        val notDislikes = sources
            .filter { source -> source.isDislikeSet == false }
            .map { source -> source.url }

        sendActivity(
            willBeLikedSourcesUrl = likes,
            willBeDislikedSourcesUrl = dislikes,
            willBeUnlikedSourcesUrl = notLikes,
            willBeUndislikedSourcesUrl = notDislikes,
        )
    }

    private suspend fun sendActivity(
        willBeLikedSourcesUrl: List<String>,
        willBeDislikedSourcesUrl: List<String>,
        willBeUnlikedSourcesUrl: List<String>,
        willBeUndislikedSourcesUrl: List<String>,
    ): Result<Unit> {
        val result = metaInfoRepository.importItems(
            willBeLikedSourcesUrl,
            willBeDislikedSourcesUrl,
            willBeUnlikedSourcesUrl,
            willBeUndislikedSourcesUrl,
        )

        // The cache is cleared only after a successful import, so it is kept whenever importItems
        // fails.
        if (result.isSuccess) {
            metaInfoRepository.clearCache()
        }
        result.onFailure { e ->
            e.printStackTrace()
        }

        return result
    }

    private suspend fun sendViews(tags: List<String>) {
        metaInfoRepository.refreshItems().onSuccess {
            metaInfoRepository.removeItems(tags)
        }.onFailure { e ->
            e.printStackTrace()
        }
    }

}
