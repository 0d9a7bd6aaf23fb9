/*
 * Reads the bean definitions from Koin's internal instance registry. Each is resolved by its
 * primary type and qualifier, with the parameters listed for its simple name or with none. Each
 * failure is gathered as the type's name together with the last exception in its cause chain. The
 * single assertion compares the joined failures with an empty string, so one run reports every
 * broken definition. Koin is stopped after the test.
 */
package start

import news.model.NewsDetailModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * The Application from the manifest starts Koin; every definition it registered must resolve, the ones that take
 * parameters with values of the types their callers pass.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    private val news = NewsDetailModel(null, null, "Feed", "Title", null, Date(0), "https://a.test/1", 1L, 0, 0, 0, false, false)

    // Parameters by the simple name of the definition's type, as the fragments pass them.
    private val params: Map<String, ParametersHolder> = mapOf(
        "BookmarkDetailsViewModel" to parametersOf(1L),
        "AddNewsInBookmarkViewModel" to parametersOf("https://a.test/1"),
        "RelatedNewsDetails" to parametersOf(news, 1L),
        "NewsDetailFragmentFromBookmarksViewModel" to parametersOf(news, 1L),
        "LocationSettingsViewModel" to parametersOf(false, true, false),
        "BookmarkViewPagerViewModel" to parametersOf(1L, "https://a.test/1"),
        "NewsDetailsViewPagerFragmentViewModel" to parametersOf(1L, "https://a.test/1", false),
        "FeedsListViewModel" to parametersOf(1L, "https://a.test/feed"),
        "NewsWidgetFeedItemsFactory" to parametersOf(1),
        "TutorialFragmentViewModel" to parametersOf(false, true),
    )

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyBoundTypeResolves() {
        // Creating the Application starts Koin, which GlobalContext.get() needs.
        RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        // distinct is needed because one definition can be registered under several keys, for
        // example for its secondary types.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions.mapNotNull { def ->
            val holder = params[def.primaryType.simpleName]
            runCatching { koin.get<Any>(def.primaryType, def.qualifier) { holder ?: parametersOf() } }
                .exceptionOrNull()?.let { "${def.primaryType.qualifiedName}: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
