/*
 * Names where request parameters are placed; MethodDependent is the factory's default.
 */
package app.request

enum class ParameterDestination {
    QueryString,
    HttpBody,
    MethodDependent
}
