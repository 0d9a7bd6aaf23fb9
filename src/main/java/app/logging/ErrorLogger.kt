package app.logging

import core.logging.LogcatLogger

/**
 * Records errors that were caught and handled, so they still show up in the log.
 */
class ErrorLogger private constructor() {

    private val logger = LogcatLogger()

    fun log(throwable: Throwable) {
        logger.error(throwable)
    }

    companion object {
        private val INSTANCE = ErrorLogger()

        @JvmStatic
        fun instance(): ErrorLogger = INSTANCE
    }
}
