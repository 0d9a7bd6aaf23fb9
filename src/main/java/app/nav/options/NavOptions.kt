package app.nav.options

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.annotation.RestrictTo
import androidx.navigation.NavDestination

/**
 * NavOptions stores special options for navigation operations.
 *
 * @property launchSingleTop whether navigation operations should launch as single-top
 * @property restoreState whether to restore any existing state when navigating to a
 *                           destination. See [Builder.setRestoreState]
 * @property popUpToId destination ID to pop up to
 * @property popUpToRoute route of destination to pop up to
 * @property popUpToInclusive whether the popUpTo destination should be popped from the back stack
 * @property popUpToSaveState whether the state of the destinations popped off the back stack
 * should be saved. See [Builder.setPopUpTo]
 * @property enterAnim custom animation to be run when a destination is entered
 * @property exitAnim custom animation to be run when a destination is exited
 * @property popEnterAnim custom animation to be run when a destination from the back stack is
 * entered
 * @property popExitAnim custom animation to be run when the current destination is popped from the
 * back stack
 */
class NavOptions internal constructor(
    private val launchSingleTop: Boolean,
    val restoreState: Boolean,
    private val popUpToId: Int,
    private val popUpToInclusive: Boolean,
    private val popUpToSaveState: Boolean,
    private val enterAnim: Int,
    private val exitAnim: Int,
    private val popEnterAnim: Int,
    private val popExitAnim: Int,
) {
    /**
     * Returns the route of the destination to pop up to, regardless of [popUpToInclusive]
     *
     * @return route of the destination to pop up to, or null if no destination
     */
    var popUpToRoute: String? = null
        /**
         * Only the route-based constructor assigns this, so options built from an id keep a null
         * route.
         */
        private set

    /**
     * The pop-up id is derived as the hash code of NavDestination.createRoute(popUpToRoute), so
     * route-based options also carry an id. The route itself is kept separately in popUpToRoute.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    internal constructor(
        launchSingleTop: Boolean,
        restoreState: Boolean,
        popUpToRoute: String,
        popUpToInclusive: Boolean,
        popUpToSaveState: Boolean,
        @AnimRes @AnimatorRes enterAnim: Int,
        @AnimRes @AnimatorRes exitAnim: Int,
        @AnimRes @AnimatorRes popEnterAnim: Int,
        @AnimRes @AnimatorRes popExitAnim: Int,
    ) : this(
        launchSingleTop,
        restoreState,
        NavDestination.createRoute(popUpToRoute).hashCode(),
        popUpToInclusive,
        popUpToSaveState,
        enterAnim, exitAnim, popEnterAnim, popExitAnim
    ) {
        // popUpToRoute is not a primary-constructor parameter, so it can only be set here, after
        // the delegated call has run.
        this.popUpToRoute = popUpToRoute
    }

    /**
     * Returns the destination id to pop up to, regardless of [popUpToInclusive]
     *
     * @return destination id to pop up to
     * @see Builder.setPopUpTo
     */
    fun getPopUpTo(): Int {
        // This is -1 when the Builder was given no target. For a route target it is the derived
        // hash, not -1.
        return popUpToId
    }

    /**
     * Returns whether the popUpTo destination specified by [popUpToId] or
     * [popUpToRoute] should be popped from the back stack.
     *
     * @see Builder.setPopUpTo
     */
    fun isPopUpToInclusive(): Boolean {
        return popUpToInclusive
    }

    /**
     * Returns whether the popUpTo destination specified by [popUpToId] or
     * [popUpToRoute] should have its saved state saved.
     * @see Builder.setPopUpTo
     */
    fun isPopUpToSaveState(): Boolean {
        return popUpToSaveState
    }

    /**
     * Returns a custom animation resource ID to play when the destination is entered
     *
     * @return a custom animation resource ID to play when the destination is entered, or -1 if not
     * set.
     */
    @AnimRes
    @AnimatorRes
    fun getEnterAnim(): Int {
        // -1 is the Builder's default and means no custom animation. The same applies to the other
        // three animation getters.
        return enterAnim
    }

    /**
     * Returns a custom animation resource ID to play when the current destination is exited
     *
     * @return a custom animation resource ID to play when the current destination is exited, or -1
     * if not set.
     */
    @AnimRes
    @AnimatorRes
    fun getExitAnim(): Int {
        return exitAnim
    }

    /**
     * Returns a custom animation resource ID to play when a destination from the back stack is
     * re-entered
     *
     * @return a custom animation resource ID to play when a destination from the back stack is
     * re-entered, or -1 if not set.
     */
    @AnimRes
    @AnimatorRes
    fun getPopEnterAnim(): Int {
        return popEnterAnim
    }

    /**
     * Returns a custom animation resource ID to play when the current destination is popped from
     * the back stack.
     *
     * @return a custom animation resource ID to play when the current destination is popped from
     * the back stack, or -1 if not set.
     */
    @AnimRes
    @AnimatorRes
    fun getPopExitAnim(): Int {
        return popExitAnim
    }

    /**
     * Returns the value passed to Builder.setLaunchSingleTop, which is false by default.
     */
    fun shouldLaunchSingleTop(): Boolean {
        return launchSingleTop
    }

    /**
     * Compares every field, including popUpToRoute, so two options with the same derived id but
     * different routes are not equal. NavOptions is final, so the javaClass check only matches
     * other NavOptions instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as NavOptions
        return (launchSingleTop == that.launchSingleTop
                && restoreState == that.restoreState
                && popUpToId == that.popUpToId
                && popUpToRoute == that.popUpToRoute
                && popUpToInclusive == that.popUpToInclusive
                && popUpToSaveState == that.popUpToSaveState
                && enterAnim == that.enterAnim
                && exitAnim == that.exitAnim
                && popEnterAnim == that.popEnterAnim
                && popExitAnim == that.popExitAnim)
    }

    /**
     * Uses the same fields as equals, so equal options always hash equally. Int overflow wraps
     * silently. For example, the first three fields false, false and 5 give 31 * (31 * 0 + 0) + 5
     * = 5.
     */
    override fun hashCode(): Int {
        var result = if (launchSingleTop) 1 else 0
        result = 31 * result + if (restoreState) 1 else 0
        result = 31 * result + popUpToId
        result = 31 * result + (popUpToRoute?.hashCode() ?: 0)
        result = 31 * result + if (popUpToInclusive) 1 else 0
        result = 31 * result + if (popUpToSaveState) 1 else 0
        result = 31 * result + enterAnim
        result = 31 * result + exitAnim
        result = 31 * result + popEnterAnim
        result = 31 * result + popExitAnim
        return result
    }

    /**
     * A builder for [NavOptions].
     */
    class Builder {
        private var mLaunchSingleTop: Boolean = false
        private var mRestoreState: Boolean = false
        /**
         * -1 marks "no pop-up target". It is passed on unchanged when no route is set.
         */
        private var mPopUpToId: Int = -1
        /**
         * When non-null, this takes precedence over mPopUpToId in build().
         */
        private var mPopUpTo: String? = null
        private var mPopUpToInclusive: Boolean = false
        private var mPopUpToSaveState: Boolean = false

        /**
         * -1 means no custom animation. It is the default for all four animation fields.
         */
        @AnimRes
        @AnimatorRes
        private var mEnterAnim: Int = -1

        @AnimRes
        @AnimatorRes
        private var mExitAnim: Int = -1

        @AnimRes
        @AnimatorRes
        private var mPopEnterAnim: Int = -1

        @AnimRes
        @AnimatorRes
        private var mPopExitAnim: Int = -1

        /**
         * Whether this navigation action should launch as single-top.
         */
        fun setLaunchSingleTop(singleTop: Boolean): Builder {
            mLaunchSingleTop = singleTop
            return this
        }

        /**
         * Sets a custom animation resource ID to play when the destination is entered
         */
        fun setEnterAnim(@AnimRes @AnimatorRes enterAnim: Int): Builder {
            mEnterAnim = enterAnim
            return this
        }

        /**
         * Sets a custom animation resource ID to play when the current destination is exited
         */
        fun setExitAnim(@AnimRes @AnimatorRes exitAnim: Int): Builder {
            mExitAnim = exitAnim
            return this
        }

        /**
         * Sets a custom animation resource ID to play when a destination from the back stack is
         * re-entered
         */
        fun setPopEnterAnim(@AnimRes @AnimatorRes popEnterAnim: Int): Builder {
            mPopEnterAnim = popEnterAnim
            return this
        }

        /**
         * Sets a custom animation resource ID to play when the current destination is popped from
         * the back stack
         */
        fun setPopExitAnim(@AnimRes @AnimatorRes popExitAnim: Int): Builder {
            mPopExitAnim = popExitAnim
            return this
        }

        /**
         * Sets whether previously saved state should be restored when navigating.
         *
         * @param restoreState whether or not to restore state
         */
        fun setRestoreState(restoreState: Boolean): Builder {
            mRestoreState = restoreState
            return this
        }

        /**
         * Pop up to the destination with the given id before navigating to the new destination.
         * Clears any route set with the route variant of this method.
         *
         * @param destinationId The destination to pop up to.
         * @param popUpToInclusive Whether the popUpTo destination should be popped from the back
         * stack
         * @param saveState Whether the state of all destinations popped off the back stack should
         * be saved for later restoration
         */
        @JvmOverloads
        fun setPopUpTo(
            @IdRes destinationId: Int,
            popUpToInclusive: Boolean,
            saveState: Boolean = false
        ): Builder {
            // The id and route targets are mutually exclusive, so the last setPopUpTo call wins
            // and this one clears any route.
            mPopUpToId = destinationId
            mPopUpTo = null
            mPopUpToInclusive = popUpToInclusive
            mPopUpToSaveState = saveState
            return this
        }

        /**
         * Pop up to the destination with the given route before navigating to the new
         * destination. Resets any destination id set with the id variant of this method.
         *
         * @param popUpToRoute The route of the destination to pop up to.
         * @param popUpToInclusive Whether the popUpTo destination should be popped from the back
         * stack
         * @param saveState Whether the state of all destinations popped off the back stack should
         * be saved for later restoration
         */
        @JvmOverloads
        fun setPopUpTo(
            popUpToRoute: String,
            popUpToInclusive: Boolean,
            saveState: Boolean = false
        ): Builder {
            // Resetting the id to -1 keeps the two targets exclusive. build() then takes the route
            // path.
            mPopUpTo = popUpToRoute
            mPopUpToId = -1
            mPopUpToInclusive = popUpToInclusive
            mPopUpToSaveState = saveState
            return this
        }

        /**
         * Returns the built [NavOptions] for the navigation operation.
         */
        fun build(): NavOptions {
            // The route constructor derives the id from the route, so only the route is passed
            // here.
            return if (mPopUpTo != null) {
                NavOptions(
                    mLaunchSingleTop,
                    mRestoreState,
                    mPopUpTo!!,
                    mPopUpToInclusive,
                    mPopUpToSaveState,
                    mEnterAnim,
                    mExitAnim,
                    mPopEnterAnim,
                    mPopExitAnim
                )
            } else {
                // The id may be -1 here, meaning no pop-up target.
                NavOptions(
                    mLaunchSingleTop,
                    mRestoreState,
                    mPopUpToId,
                    mPopUpToInclusive,
                    mPopUpToSaveState,
                    mEnterAnim,
                    mExitAnim,
                    mPopEnterAnim,
                    mPopExitAnim
                )
            }
        }
    }
}
