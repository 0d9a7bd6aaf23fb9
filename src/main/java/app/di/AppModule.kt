package app.di

import org.koin.core.module.Module

/**
 * Because the object is a (Module) -> Unit, it can be passed directly wherever that function type is
 * expected.
 */
object AppModule : (Module) -> Unit {

    override fun invoke(module: Module): Unit = with(module) {
        // Each type is built by its DataModule definition, which looks up the implementation's
        // dependencies.
        single(definition = DataModule.ArticleRepositoryDefinition)
        single(definition = DataModule.DatabaseDaoDefinition)
        single(definition = DataModule.SyncWorkerDefinition)
        single(definition = DataModule.ReminderSchedulerDefinition)
        single(definition = DataModule.PreferencesStoreDefinition)
        single(definition = DataModule.SettingsRepositoryDefinition)
        single(definition = DataModule.CacheManagerDefinition)
        single(definition = DataModule.NotificationStoreDefinition)
        single(definition = DataModule.UserPreferencesDefinition)
        single(definition = DataModule.RepositoryDefinition)
        single(definition = DataModule.NetworkClientDefinition)
        single(definition = DataModule.FeedParserDefinition)
        single(definition = DataModule.LocalDataSourceDefinition)
    }
}
