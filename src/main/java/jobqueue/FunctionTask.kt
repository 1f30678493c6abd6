package jobqueue

/** A blocking task to be executed in a job */
internal class FunctionTask(
    private val operation: () -> Error?,
    completion: ((BlockingTask) -> Unit)?
) : BlockingTask(completion) {
    /**
     * Runs operation synchronously on the calling thread and passes its returned error straight
     * on.
     */
    override fun execute(completion: ((Error?) -> Unit)) {
        completion(operation())
    }
}
