/*
 * A contact's name and number. empty() builds a contact whose name and number are both empty
 * strings.
 */
package app.model

class Contact(val name: String, val number: String) {

    companion object {
        fun empty() = Contact("","")
    }
}
