package app.base

/**
 * A screen that is told when it is entered and left; see [launchOnEnter] and [launchOnExit].
 */
interface CoroutineHost {

    /**
     * When called through launchOnEnter or launchOnExit, these run in the host's lifecycle scope.
     */
    fun onEnter()
    fun onExit()

}
