/*
 * Registers the voice-notification and text-to-speech player objects into a Koin module. The
 * object is itself a function of Module: calling it with a module adds six definitions, two as
 * singletons (the notifications manager and the player manager) and four as factories. The player
 * manager singleton ties the pieces together, taking the notifications manager singleton, the
 * app-wide CoroutineScope and data-layer types such as AppRepository. The action-handler factory
 * then hands that same shared manager to every handler it creates.
 */
package app.di

import com.solrilix.newsaggregatorwidget.presentation.voice_notification.VoiceNotificationsManager
import app.context.PrefsStore
import kotlinx.coroutines.CoroutineScope
import core.logging.Logger
import domain.model.NotificationResources
import domain.model.PendingIntentFactory
import domain.model.VoiceNotificationActionHandler
import domain.model.VoiceNotificationViewBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.LastUrlStore
import app.repository.AppRepository
import tts.FeedSpeaker
import tts.TtsPlayerManager
import tts.TtsPlayerManagerImpl

object NotificationsModule : (Module) -> Unit {

    /**
     * Only the definitions are added here; nothing is built until something calls get for a type,
     * so the order of these calls does not set the order in which objects are constructed.
     */
    override operator fun invoke(module: Module) {
        module.single(qualifier = null, definition = VoiceNotificationsManagerDefinition)

        module.factory(qualifier = null, definition = VoiceNotificationServiceDefinition)

        module.single(qualifier = null, definition = NewsPresenterDefinition)

        module.factory(qualifier = null, definition = ServiceBinderDefinition)

        module.factory(qualifier = null, definition = ServiceHelperDefinition)

        module.factory(qualifier = null, definition = ServiceCoordinatorDefinition)
    }

    /**
     * Singleton definition for [VoiceNotificationsManager], built with the application context.
     */
    object VoiceNotificationsManagerDefinition : Function2<Scope, ParametersHolder, VoiceNotificationsManager> {
        override fun invoke(scope: Scope, params: ParametersHolder): VoiceNotificationsManager {
            // Built once per Koin container and shared by every caller, including the player
            // manager below.
            return VoiceNotificationsManager(scope.androidContext())
        }
    }

    /**
     * Factory definition for [VoiceNotificationViewBuilder].
     * A new instance is created every time it's injected.
     */
    object VoiceNotificationServiceDefinition : Function2<Scope, ParametersHolder, VoiceNotificationViewBuilder> {
        override fun invoke(scope: Scope, params: ParametersHolder): VoiceNotificationViewBuilder {
            return VoiceNotificationViewBuilder(scope.androidContext())
        }
    }

    /**
     * Singleton definition for [TtsPlayerManager], backed by [TtsPlayerManagerImpl].
     */
    object NewsPresenterDefinition : Function2<Scope, ParametersHolder, TtsPlayerManager> {
        override fun invoke(scope: Scope, params: ParametersHolder): TtsPlayerManager {
            // The first resolution of this singleton also builds the VoiceNotificationsManager
            // singleton and whatever FeedSpeaker, LastUrlStore and AppRepository need; later gets
            // return the same manager.
            val appContext = scope.androidContext()
            val newsClient = scope.get<FeedSpeaker>()
            val lastUrlStore = scope.get<LastUrlStore>()
            val notificationsManager = scope.get<VoiceNotificationsManager>()
            val appRepository = scope.get<AppRepository>()
            val logger = scope.get<Logger>()
            val prefsStore = scope.get<PrefsStore>()
            // The app-wide CoroutineScope, the only one the modules register. No parameters
            // are passed.
            val domainScope = scope.get<CoroutineScope>()

            // The named arguments map these locals onto differently named constructor parameters:
            // the FeedSpeaker goes in as player, LastUrlStore as ttsPlayerRepository and
            // AppRepository as metaInfoRepository.
            return TtsPlayerManagerImpl(
                context = appContext,
                player = newsClient,
                ttsPlayerRepository = lastUrlStore,
                notificationManager = notificationsManager,
                metaInfoRepository = appRepository,
                log = logger,
                prefs = prefsStore,
                scope = domainScope
            )
        }
    }

    /**
     * Factory definition for [VoiceNotificationActionHandler].
     */
    object ServiceBinderDefinition : Function2<Scope, ParametersHolder, VoiceNotificationActionHandler> {
        override fun invoke(scope: Scope, params: ParametersHolder): VoiceNotificationActionHandler {
            // Although the handler is a factory, the TtsPlayerManager it receives is the
            // singleton, so every handler acts on the same player.
            return VoiceNotificationActionHandler(
                scope.get<TtsPlayerManager>(),
                scope.get<Logger>()
            )
        }
    }

    /**
     * Factory definition for [PendingIntentFactory].
     */
    object ServiceHelperDefinition : Function2<Scope, ParametersHolder, PendingIntentFactory> {
        override fun invoke(scope: Scope, params: ParametersHolder): PendingIntentFactory {
            // Needs only the Android context; each get builds a new PendingIntentFactory.
            return PendingIntentFactory(scope.androidContext())
        }
    }

    /**
     * Factory definition for [NotificationResources].
     */
    object ServiceCoordinatorDefinition : Function2<Scope, ParametersHolder, NotificationResources> {
        override fun invoke(scope: Scope, params: ParametersHolder): NotificationResources {
            // Reads PrefsStore alongside the context, and each get returns a fresh instance built
            // from the current registrations.
            return NotificationResources(
                scope.androidContext(),
                scope.get<PrefsStore>()
            )
        }
    }
}
