package app.store

/** The sign-up use cases' store is the repository over the sign-up API. */
typealias SignUpStore = signup2.SignUpRepository
