/*
 * Launches fetchData on the injected WidgetController in the BaseViewModel scope, returning the
 * launched Job.
 */
package app.settings

import app.repository.WidgetController
import presentation.base.BaseViewModel
import kotlinx.coroutines.launch

class SettingsActivityViewModel(
  private val authorizationRepository: WidgetController,
) : BaseViewModel() {

  fun performSilentSignIn() = scope.launch {
    authorizationRepository.fetchData()
  }
}
