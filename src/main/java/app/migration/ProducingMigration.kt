/*
 * Adapts a function into a Migration: migrate passes the Preferences to produceNewData and returns
 * its result unchanged.
 */
package app.migration

import a1.Migration
import a1.Preferences

/**
 * Возвращает новые данные,
 * созданные через produceNewData
 */
class ProducingMigration<T>(
    private val produceNewData: (Preferences) -> T,
) : Migration<T> {

    override suspend fun migrate(preferences: Preferences): T {
        return produceNewData(preferences)
    }

}
