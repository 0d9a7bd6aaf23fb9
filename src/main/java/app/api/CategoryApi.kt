package app.api

import app.network.NewsApi

/**
 * The category source reaches the backend through the same Retrofit service that NewsApiProvider
 * builds, so both names resolve to one Koin definition.
 */
typealias CategoryApi = NewsApi
