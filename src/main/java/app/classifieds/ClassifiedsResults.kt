/*
 * Holds mutable string-keyed maps of headers and property filters, along with classified ids and a
 * deleted count.
 */
package app.classifieds

import app.classified.category.AccountSummary

class ClassifiedsResults(
    val headers: MutableMap<String, AccountSummary>,
    val properties: MutableMap<String, PropertyFilter>,
    val classifiedsIds: MutableList<Int>,
    val containsCommonProperties: Boolean,
    val nbDeleted: Int,
)
