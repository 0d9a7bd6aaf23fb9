// Stand-in for Play In-App Review (com.google.android.play:review): only the members the app calls.
package com.google.android.play.core.review;

/** Opaque token for one review flow. */
public abstract class ReviewInfo {
}
