/*
 * A single mutable URL; null is a value it can hold.
 */
package app.repository

interface LastUrlStore {
    var lastUrl: String?
}
