package app.core

/** Whether the stored data must be synced again before the main screen opens (RootActivity reads it). */
class LoginState {
    var isSyncRequired = false
}
