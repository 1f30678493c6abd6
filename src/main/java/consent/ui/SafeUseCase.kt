package consent.ui

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Generic class to run a use case in a safe way.
 *
 * Any exception will be returned as a failure of [Result2]
 *
 * @param dispatcher The dispatcher to use for executing the use case
 *
 */
abstract class SafeUseCase<Param, out Type>(
    /**
     * The dispatcher to use for executing the use case
     */
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Executes the use case by calling [process].
     *
     * Any exception will be returned as a failure of [Result2]
     *
     * @param param The parameter to use for [process]
     * @return The result of [process], or a failure with the error if an exception happened
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun executeSafely(param: Param): Result2<Type> {
        return try {
            // process runs on the injected dispatcher; the caller resumes on its own context.
            return withContext(dispatcher) {
                process(param)
            }
        } catch (exception: Exception) {
            // Every Exception becomes a failure, including a coroutine CancellationException.
            // Throwables that are not Exceptions still propagate.
            return Result2.failure(exception)
        }
    }

    /**
     * Processes the [param].
     * The exceptions will be handled by [executeSafely].
     *
     * @return The result as a [Result2], or exception will be handled by [executeSafely]
     */
    protected abstract suspend fun process(param: Param): Result2<Type>
}
