/*
 * Pairs an error message with a flag saying whether login is needed.
 */
package app.classifieds

class ErrorMessage(val message: String, val needLogin: Boolean)
