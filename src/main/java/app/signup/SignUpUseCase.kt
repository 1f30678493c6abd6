package app.signup

import app.classified.price.FormValue
import app.form.field.FormField
import app.form.field.UserIds
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import signup2.SignUpRepository

/**
 * The `SignUpUseCase` class handles the user sign-up process.
 * It collects the sign-up form data, processes it, and submits it to the network layer.
 */
class SignUpUseCase(
    private val signUpRepository: SignUpRepository,
) {
    /**
     * Submits the sign-up form data to the repository for processing.
     *
     * @param values A map of form field data with their corresponding values.
     * @param conditionsAccepted A boolean indicating whether the terms and conditions were accepted.
     * @param completion A callback function to handle the result of the sign-up submission.
     */
    fun submitSignUp(
        values: LinkedHashMap<FormField, FormValue>,
        conditionsAccepted: Boolean,
        completion: (Result<UserIds>) -> Unit,
    ) {
        // Fields with a null id are never sent.
        val map = mutableMapOf<String, Any>()

        values.forEach { (field, value) ->
            val key = field.identifier
            val stringValue = value.asText()

            if (key != null) {
                when (key) {
                    "phone" -> if (value is FormValue.AddressValue) {
                        // With no number, neither the number nor its prefix is sent. The prefix
                        // goes under phonePrefix or mobilePrefix, matching the ids the form merged
                        // away.
                        value.value.number?.let { number ->
                            val prefix = value.value.code
                            if (prefix != null) {
                                map["phonePrefix"] = prefix
                            }
                            map[key] = number
                        }
                    }

                    "mobile" -> if (value is FormValue.AddressValue) {
                        value.value.number?.let { number ->
                            val prefix = value.value.code
                            if (prefix != null) {
                                map["mobilePrefix"] = prefix
                            }
                            map[key] = number
                        }
                    }

                    else -> stringValue?.let { map[key] = it }
                }
            }
        }

        // Set after the loop, so it replaces any "terms" value taken from the form fields.
        map["terms"] = conditionsAccepted

        signUpRepository.submitSignUp(FormRequestApiDTO(map)) { result ->
            result.onSuccess { signupConformationInfo ->
                completion(Result.success(signupConformationInfo.toDomainModel()))
            }
            // Failure is forwarded as is, so completion runs once per submission.
            result.exceptionOrNull()?.let {
                completion(Result.failure(it))
            }
        }
    }
}
