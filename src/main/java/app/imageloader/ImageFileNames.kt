package app.imageloader

import java.net.URI
import java.security.MessageDigest

/**
 * Names the cache file of an image by its URL: the hex SHA-256 of the whole URL, so equal URLs share
 * one file and any URL gives a name that is safe on disk.
 */
object ImageFileNames {
    /** Null for a URL that is blank or does not parse as an absolute URI. */
    fun fromUrl(url: String): String? {
        if (url.isBlank()) return null
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return null
        if (!uri.isAbsolute) return null
        return MessageDigest.getInstance("SHA-256")
            .digest(url.trim().toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
