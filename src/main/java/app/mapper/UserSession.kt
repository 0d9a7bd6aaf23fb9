/*
 * Models whether a user is signed out or signed in, and only the signed-in state carries that
 * user's data.
 */
package app.mapper

sealed interface UserSession {
    object SignedOut : UserSession
    class SignedIn(val userData: UserData) : UserSession
}
