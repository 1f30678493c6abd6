package app.base

/**
 * Each implementer decides per press whether the back event stops there.
 */
interface BackPressHandler {
    /**
     * @return `true` if the back press was consumed by the fragment, `false` otherwise
     */
    fun onBackPressed(): Boolean
}
