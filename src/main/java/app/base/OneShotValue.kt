package app.base

open class OneShotValue<T>(private val content: T) {

    /**
     * Once true, consume returns null every time; peek still returns content.
     */
    private var consumed: Boolean = false

    /**
     * returns the content and prevents its use again.
     */
    fun consume(): T? = if (consumed) {
        null
    } else {
        consumed = true
        content
    }

    /**
     * returns the content, even if it's already been consumed.
     */
    fun peek(): T = content
}
