/*
 * Maps a call type name to the matching flag of a CallConfiguration; an unrecognised name is
 * logged when logging allows and counts as disabled.
 */
package app.histogram

import app.config.CallConfiguration
import app.logging.Logger

object CallTypeHistogram {
    fun isEnabledFor(callType: String, configuration: CallConfiguration): Boolean =
        when (callType) {
            "Warm" -> configuration.warm
            "Cool" -> configuration.cool
            "Cold" -> configuration.cold
            else -> {
                if (Logger.isLoggable()) {
                    Logger.log("Unknown histogram call type: $callType")
                }

                false
            }
        }
}
