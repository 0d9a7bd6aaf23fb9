/*
 * Collects navigation options through a DSL and turns them into a NavOptions via
 * NavOptions.Builder. Single-top, restore-state and pop-up-to settings are held in fields and
 * copied into the builder only by build(). anim() instead writes into the builder at once. build()
 * uses the route form of setPopUpTo whenever a route is held and the id form otherwise, so a
 * stored route takes priority over any id.
 */
package app.nav.options

import android.annotation.SuppressLint
import androidx.annotation.IdRes
import androidx.annotation.RestrictTo
import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

class NavOptionsBuilder constructor() {
    private val builder = NavOptions.Builder()

    private var launchSingleTop = false
    private var restoreState = false

    @IdRes
    private var popUpToId = -1
    private var popUpToRoute: String? = null
    private var popUpToInclusive = false
    private var popUpToSaveState = false

    /**
     * @see [NavOptions.Builder.setLaunchSingleTop]
     */
    fun launchSingleTop(singleTop: Boolean) {
        launchSingleTop = singleTop
    }

    @SuppressLint("NullRouteNavigation")
    fun popUpTo(
        @IdRes popUpToId: Int,
        popUpToBuilder: PopUpToBuilder.() -> Unit = {}
    ) {
        // setPopUpToId resets inclusive to false, but the lines below overwrite it from the block,
        // so the block's value wins.
        setPopUpToId(popUpToId)
        // A null route leaves any previously set route unchanged
        setPopUpToRoute(null)
        // The block runs on a fresh PopUpToBuilder each call, so inclusive and saveState from an
        // earlier popUpTo call are replaced, not merged.
        val navPopUpToBuilder = PopUpToBuilder().apply(popUpToBuilder)
        popUpToInclusive = navPopUpToBuilder.inclusive
        popUpToSaveState = navPopUpToBuilder.saveState
    }

    /**
     * Define custom animations to run on navigation.
     *
     * @see [NavOptions.Builder.setEnterAnim]
     * @see [NavOptions.Builder.setExitAnim]
     * @see [NavOptions.Builder.setPopEnterAnim]
     * @see [NavOptions.Builder.setPopExitAnim]
     */
    fun anim(animBuilder: AnimBuilder.() -> Unit) {
        // Each call overwrites all four animations in the builder, including any left at
        // AnimBuilder's own values.
        val animBuilder = AnimBuilder().apply(animBuilder)
        builder
            .setEnterAnim(animBuilder.enter)
            .setExitAnim(animBuilder.exit)
            .setPopEnterAnim(animBuilder.popEnter)
            .setPopExitAnim(animBuilder.popExit)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setPopUpToId(@IdRes id: Int) {
        this.popUpToId = id
        this.popUpToInclusive = false
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setPopUpToRoute(route: String?) {
        if (route != null) {
            // A blank route such as "  " throws IllegalArgumentException here, while null skips
            // every change, including the inclusive reset.
            require(route.isNotBlank()) { "Cannot pop up to an empty route" }
            this.popUpToRoute = route
            this.popUpToInclusive = false
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun build(): NavOptions {
        builder.setLaunchSingleTop(launchSingleTop)
        builder.setRestoreState(restoreState)
        // Example: after popUpTo(5) with no route ever set, the route is null, so id 5 goes to the
        // builder; had a route been stored earlier, it would be sent instead and 5 ignored.
        if (popUpToRoute != null) {
            builder.setPopUpTo(
                popUpToRoute!!,
                popUpToInclusive,
                popUpToSaveState
            )
        } else {
            builder.setPopUpTo(
                popUpToId,
                popUpToInclusive,
                popUpToSaveState
            )
        }
        return builder.build()
    }
}
