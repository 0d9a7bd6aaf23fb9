/*
 * An empty ReaderApi implementation that adds no members.
 */
package app.reader

class ReaderApiImpl : ReaderApi
