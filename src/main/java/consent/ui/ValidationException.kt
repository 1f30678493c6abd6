/*
 * Throwable subclass carrying only a message, for reporting failed validation.
 */
package consent.ui

class ValidationException(message: String) : Throwable(message)
