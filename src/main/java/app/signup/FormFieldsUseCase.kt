/*
 * Builds the sign-up form's field list from the repository's sign-up data and reshapes it for
 * display. loadFormFields converts each fetched field to a model and puts a page title first. When
 * the mobile prefix sits two places after the phone prefix, it folds the four phone fields into a
 * group title and two phone-group fields. It then drops the terms field and passes the list, or
 * the repository's failure, to the completion callback.
 */
package app.signup

import app.catalog.LabelProvider
import app.classified.price.ParameterType
import app.core.RepositoryProvider
import app.form.field.FormField
import keyed.codes.CodeKey
import signup2.SignUpRepository

/**
 * FormFieldsUseCase is responsible for managing business logic related to form data for sign-up.
 *
 * It interacts with the SignUpRepository to fetch the necessary fields in order to construct the sign-up form.
 */
class FormFieldsUseCase(
    private val signUpRepository: SignUpRepository,
) {
    fun loadFormFields(
        repos: RepositoryProvider,
        completion: (Result<List<FormField>>) -> Unit,
    ) {
        // The callback receives a Result, and exactly one of the success or failure branches below
        // calls completion.
        signUpRepository.fetchSignUpData { result ->
            result.onSuccess { form ->
                val list: MutableList<FormField> = form.fields.map { it.toModel() }.toMutableList()

                val pageTitle =
                    FormField(
                        identifier = null,
                        type = ParameterType.PAGE_TITLE,
                        heading = LabelProvider.getLabel(CodeKey.SignUpTitle.key),
                        isMandatory = false,
                        selectableValues = null,
                        itemPropertyOptions = null,
                        isClearable = false,
                        children = emptyList(),
                    )
                // The title is inserted before any index lookups, so the indices found below
                // already count it.
                list.add(0, pageTitle)

                // MERGE FIELD IMPLEMENTATION..
                val phoneIndex = list.indexOfFirst { it.identifier == "phonePrefix" }
                val mobileIndex = list.indexOfFirst { it.identifier == "mobilePrefix" }

                // For example, with phonePrefix at 3 and mobilePrefix at 5, positions 3 to 6 are
                // read as phone prefix, phone number, mobile prefix and mobile number, so the
                // merge relies on that order.
                if (phoneIndex != -1 && phoneIndex + 2 == mobileIndex) {
                    // The four fields are read before removal, because removal shifts the
                    // positions they came from.
                    val telCountryField: FormField = list[phoneIndex]
                    val telField: FormField = list[phoneIndex + 1]
                    val mobCountryField: FormField = list[phoneIndex + 2]
                    val mobField: FormField = list[phoneIndex + 3]

                    // Each removeAt at the same index pulls the next element down, so these four
                    // calls clear positions phoneIndex to phoneIndex+3.
                    list.removeAt(phoneIndex)
                    list.removeAt(phoneIndex)
                    list.removeAt(phoneIndex)
                    list.removeAt(phoneIndex)

                    // The group title takes the first freed slot, and the two merged fields follow
                    // at +1 and +2, so four fields become three.
                    list.add(phoneIndex, FormField(
                        identifier = "",
                        type = ParameterType.GROUP_TITLE,
                        heading = LabelProvider.getLabel(CodeKey.PhoneNumbersTitle.key),
                        isMandatory = false,
                        selectableValues = null,
                        itemPropertyOptions = null,
                        isClearable = false,
                        children = emptyList(),
                    ))

                    // The merged field keeps the number field's id and whether the form requires
                    // it, but the prefix field's title and selectable values.
                    list.add(phoneIndex + 1, FormField(
                        identifier = telField.identifier,
                        type = ParameterType.PHONE_GROUP,
                        isMandatory = telField.isMandatory,
                        heading = telCountryField.heading,
                        selectableValues = telCountryField.selectableValues,
                        itemPropertyOptions = null,
                        isClearable = false,
                        children = emptyList(),
                        isSupportingFiltering = true
                    ))

                    list.add(phoneIndex + 2, FormField(
                        identifier = mobField.identifier,
                        type = ParameterType.PHONE_GROUP,
                        isMandatory = mobField.isMandatory,
                        heading = mobCountryField.heading,
                        selectableValues = mobCountryField.selectableValues,
                        itemPropertyOptions = null,
                        isClearable = false,
                        children = emptyList(),
                        isSupportingFiltering = true
                    ))
                }
                // MERGE FIELD IMPLEMENTATION..

                // REMOVE FIELD IMPLEMENTATION..
                val termsIndex = list.indexOfFirst { it.identifier == "terms" }
                // Terms are not shown as a form field; SignUpUseCase sends acceptance under the
                // "terms" key from its own flag.
                if (termsIndex != -1) {
                    list.removeAt(termsIndex)
                }
                // REMOVE FIELD IMPLEMENTATION..

                completion(Result.success(list))
            }
            // exceptionOrNull is non-null only for a failed result, so a success never reaches
            // this branch.
            result.exceptionOrNull()?.let {
                completion(Result.failure(it))
            }
        }
    }
}
