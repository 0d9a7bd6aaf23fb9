package app.core

/**
 * Size of the news images in the lists. value is what the "size_image" preference stores.
 */
enum class ImageSize(val value: String) {
    SMALL_SIZE_IMAGE("0"),
    MEDIUM_SIZE_IMAGE("1"),
    LARGE_SIZE_IMAGE("2");

    companion object {
        // An unknown or missing value falls back to the large size, the preference's default.
        fun fromValue(value: String?): ImageSize =
            values().firstOrNull { it.value == value } ?: LARGE_SIZE_IMAGE
    }
}
