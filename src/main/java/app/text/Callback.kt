package app.text

/** A callback with no arguments and no return value. */
interface Callback {
    /**
     * Takes nothing and returns nothing, so results must go through side effects.
     */
    fun call()
}
