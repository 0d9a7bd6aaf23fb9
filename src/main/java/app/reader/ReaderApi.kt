package app.reader

/**
 * Bound in the main module; no caller in the app asks it for anything yet.
 */
interface ReaderApi
