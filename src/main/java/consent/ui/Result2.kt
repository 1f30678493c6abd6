/*
 * Carries either a value or an error and is built only through the Factory methods. isFailure is
 * true whenever value is null, so a success made with a null value also reads as a failure.
 */
package consent.ui

class Result2<out T> private constructor(
  @JvmField val value: T?,
  @JvmField val error: Throwable?,
) {

  val isFailure: Boolean
    get() = this.value == null

  /**
   * Throws ValidationException instead of returning null when there is no value.
   */
  fun getValue(): T {
    return value ?: throw ValidationException(
      message = "No result, error is $error",
    )
  }

  /**
   * Throws ValidationException when no error is set, which is the case for every success.
   */
  fun getError(): Throwable {
    return error ?: throw ValidationException(
      message = "No error, result is $value",
    )
  }

  /** onFailure with the error for a failure, onSuccess with the value otherwise. */
  fun <R> fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R =
    if (isFailure) onFailure(error ?: Throwable("No result")) else onSuccess(getValue())

  companion object Factory {

    fun <T> success(value: T): Result2<T> {
      return Result2(
        value = value,
        error = null,
      )
    }

    fun failure(message: String): Result2<Nothing> {
      return failure(
        error = Throwable(message = message),
      )
    }

    fun failure(error: Throwable): Result2<Nothing> {
      return Result2(
        value = null,
        error = error,
      )
    }
  }
}
