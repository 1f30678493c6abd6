package accountoptions

/**
 * The type of event that can occur.
 */
sealed class Outcome {
    /**
     * The message is optional. Fault keeps its error private.
     */
    internal class Failure(val message: String? = null) : Outcome()
    internal class Fault(private val error: Error?) : Outcome()
    /**
     * Empty carries no payload.
     */
    internal object Empty : Outcome()
}
