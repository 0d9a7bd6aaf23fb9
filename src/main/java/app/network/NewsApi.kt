package app.network

/**
 * Retrofit service of the backend's news endpoints; the app calls none of them yet.
 */
interface NewsApi
