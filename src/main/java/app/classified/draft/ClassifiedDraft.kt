/*
 * Holds the text, contact details, activity domain and country of a classified.
 */
package app.classified.draft

class ClassifiedDraft (
    val title: String,
    val content : String,
    val name : String,
    val email : String,
    val phone : String,
    val activityDomainId: Int,
    val countryCode: String,
)
