package consent.ui

/**
 * The consent API knows no such user (a 404 NotFound answer to the sync call): the local choices stand.
 */
class UnknownUserException : Exception("Unknown user")
