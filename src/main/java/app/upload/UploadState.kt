/*
 * Lifecycle states of an upload, from waiting through running to success or error.
 */
package app.upload

enum class UploadState {
    WaitingStart, WaitingStop, Started, Stopped, Success, Error
}
