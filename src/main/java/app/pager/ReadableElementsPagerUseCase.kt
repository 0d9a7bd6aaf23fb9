/*
 * Supplies ElementsPagerBase with its elements by returning the entry repository's observed stream
 * of NewsItem list results unchanged.
 */
package app.pager

import app.repository.EntryRepository
import app.settings.NewsItem
import kotlinx.coroutines.flow.Flow

class ReadableElementsPagerUseCase(private val readableElementsRepository: EntryRepository): ElementsPagerBase() {
    override fun observeElements(): Flow<Result<List<NewsItem>>> {
        return readableElementsRepository.observeEntries()
    }
}
