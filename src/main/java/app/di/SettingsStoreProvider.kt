/*
 * Registers a NotificationPresenter, built with the Koin Android context, as the
 * NotificationsHandler single, so requests for NotificationsHandler receive this presenter.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import app.notifications.NotificationPresenter
import app.notifications.NotificationsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsStoreProvider : Function2<Scope, ParametersHolder, NotificationsHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationsHandler =
        NotificationPresenter(scope.androidContext())
}
