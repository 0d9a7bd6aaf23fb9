/*
 * Holds a user's name and email, carried by a signed-in session.
 */
package app.mapper

data class UserData(
    val name: String,
    val email: String,
)
