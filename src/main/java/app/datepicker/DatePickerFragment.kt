/*
 * Shows a platform DatePickerDialog that opens on a date given to newInstance, or on today if none
 * was given. The date is kept in a PickedDateViewModel so it outlives the fragment instance. When
 * the user sets a day, the view model is updated first and then the weakly held listener gets the
 * stored date.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import app.base.BaseViewModelFragment
import app.util.weakRef
import java.util.Calendar
import java.util.Date

class DatePickerFragment : BaseViewModelFragment<PickedDateViewModel>(PickedDateViewModel::class.java),
    DatePickerDialog.OnDateSetListener {

    /**
     * Holds the date only until onCreate passes it to the view model. It is not saved into any
     * Bundle.
     */
    private var pickedDate: Date? = null
    var listener: DatePickerFragmentListener? by weakRef()

    companion object {

        fun newInstance(date: Date?): DatePickerFragment {
            val fragment = DatePickerFragment()
            fragment.storePickedDate(date)
            return fragment
        }
    }

    private fun storePickedDate(date: Date?) {
        pickedDate = date
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation pickedDate is null because newInstance did not run again, so skipping this
        // keeps the view model's retained date.
        if (savedInstanceState == null) {
            viewModel.setDate(pickedDate)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val c = Calendar.getInstance()

        // A null date leaves the calendar at the current time, so the dialog opens on today.
        viewModel.getDate()?.let {
            c.time = it
        }

        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is needed.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        return DatePickerDialog(requireContext(), this, year, month, day)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

        val c = Calendar.getInstance()
        // Only the date fields change; the time of day from getInstance stays in the stored Date.
        c.set(year, month, dayOfMonth)
        viewModel.setDate(c.time)

        listener?.onDatePicked(viewModel.getDate())
    }
}
