package common

/**
 * A loading state with the data it produced: WAIT while loading, then SUCCESS or ERROR (with a
 * message).
 */
class Resource<T> private constructor(
    val status: Status,
    val data: T?,
    val message: String?
) {

    enum class Status { SUCCESS, ERROR, WAIT }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> loading(): Resource<T> = Resource(Status.WAIT, null, null)
    }
}
