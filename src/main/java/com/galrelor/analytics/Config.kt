package com.galrelor.analytics

import android.app.Application

/**
 * What an analytics service needs: the application, the project it reports to and where its own
 * log lines go.
 */
data class Config(
    val application: Application,
    val environment: Environment,
    val logWriter: (String) -> Unit = {}
) {
    /**
     * The analytics projects; id is the project token (a placeholder the build does not fill in).
     */
    enum class Environment(val id: String) {
        Development("ANALYTICS_DEVELOPMENT_TOKEN"),
        Production("ANALYTICS_PRODUCTION_TOKEN")
    }
}
