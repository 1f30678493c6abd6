package consent.ui

/**
 * An exception that is thrown when an error occurs while parsing.
 */
class ParsingException(throwable: Throwable) : Throwable("Parsing error", throwable)
