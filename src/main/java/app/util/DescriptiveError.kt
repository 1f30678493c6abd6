/*
 * Error whose message is the given description, which it also keeps privately.
 */
package app.util

class DescriptiveError(private val description: String) : Error(description)
