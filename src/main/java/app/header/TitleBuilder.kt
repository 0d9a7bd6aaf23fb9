package app.header

/**
 * Text of a list header. The header is always the first row, so its position is 0.
 */
class TitleBuilder private constructor() {

    var text: String = ""
        private set

    val position: Int = 0

    fun setTitle(title: String): TitleBuilder {
        text = title
        return this
    }

    companion object {
        fun create(): TitleBuilder = TitleBuilder()
    }
}
