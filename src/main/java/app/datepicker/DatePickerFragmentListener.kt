package app.datepicker

import java.util.Date

/**
 * Receives the date a DatePickerFragment stored after the user chose one.
 */
interface DatePickerFragmentListener {
    fun onDatePicked(date: Date?)
}
