package adview

/**
 * An ad that holds resources until its screen destroys it.
 */
interface AdDestroyable {
    fun destroy()
}
