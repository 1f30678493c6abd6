/*
 * Names the five HTTP methods, each with its upper-case string value.
 */
package app.request

enum class HttpMethod(val value: String) {
    POST("POST"),
    DELETE("DELETE"),
    GET("GET"),
    PUT("PUT"),
    PATCH("PATCH")
}
