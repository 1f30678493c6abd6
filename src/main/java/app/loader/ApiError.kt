/*
 * Holds the API failure types, each with the message "Code: x; description". toMap gives one entry
 * keyed by the code; for example HttpError(404, "Not found") yields {"404": "Not found"}.
 */
package app.loader

sealed class ApiError(message: String) : Error(message) {

    class HttpError(val statusCode: Int, val description: String) : ApiError("Code: $statusCode; $description")
    class ValidationError(val code: String, val description: String): ApiError("Code: $code; $description")

    fun toMap(): Map<String,String> {
        return when(this){
            is HttpError -> {
                mapOf(this.statusCode.toString() to this.description)
            }
            is ValidationError -> {
                mapOf(this.code to this.description)
            }
        }
    }


}
