/*
 * Represents one choice of a select field. It is compared and hashed by its value alone, and it
 * derives a display code from that value.
 */
package app.form.field

import app.classified.category.SelectableValue

class SelectOption(
    private val id: Int?,
    val value: String,
    val title: String,
    val isPro: Boolean?,
    val countryCode: String?,
) : SelectableValue {

    override val code: String?
        get() = value

    override val label: String?
    get() = value

    /**
     * An empty value shows the title. Otherwise the part before the first underscore gets a plus
     * sign, so "44_x" gives "+44".
     */
    fun getDisplayCode(): String = if (value.isEmpty()) title else "+${value.split("_")[0]}"

    override val text: String
        get() = title

    override fun equals(other: Any?): Boolean {
        return when(other) {
            is SelectOption -> {
                return value == other.value
            }
            else -> false
        }
    }

    override fun hashCode(): Int = value.hashCode()

}
