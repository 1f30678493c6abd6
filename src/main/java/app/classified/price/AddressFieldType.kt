/*
 * Lists the kinds of address input, each paired with a string code.
 */
package app.classified.price

enum class AddressFieldType(val code: String) {
    CountryArea("countryArea"),
    Town("town"),
    AddressAutocomplete("addressAutocomplete")
}
