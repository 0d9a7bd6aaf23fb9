/*
 * Copies four values from SettingsStore into read-only properties and refreshes them only when
 * reload() is called, so a change in the store is not seen until then. NewsAdapter reads titleSize
 * as a color and the spacing values as text sizes.
 */
package app.feed

import app.repository.SettingsStore

class FontSettings(private val preferenceRepository: SettingsStore) {

    var titleSize = preferenceRepository.widgetColumns
        private set
    var bodySize = preferenceRepository.refreshMinutes
        private set
    var titleSpacing = preferenceRepository.cornerRadius
        private set
    var bodySpacing = preferenceRepository.fontScale
        private set

    fun reload() {
        titleSize = preferenceRepository.widgetColumns
        bodySize = preferenceRepository.refreshMinutes
        titleSpacing = preferenceRepository.cornerRadius
        bodySpacing = preferenceRepository.fontScale
    }
}
