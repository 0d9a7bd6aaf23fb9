package app.feeds

internal fun String.stripScheme(): String =
    this.trimEnd('/').replace(Regex("^(http|https)://"), "")
