package app.datepicker

import androidx.lifecycle.ViewModel
import java.util.Date

/**
 * Keeps the date picked in DatePickerFragment, which may be null, so it outlives the fragment
 * instance.
 */
class PickedDateViewModel : ViewModel() {

    private var date: Date? = null

    fun getDate(): Date? {
        return date
    }

    fun setDate(date: Date?) {
        this.date = date
    }
}
