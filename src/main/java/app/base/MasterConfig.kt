package app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Abstract master class for implementing most common functionality used in Fragments
 */
abstract class BaseViewModelFragment<ViewModelClass : ViewModel>(
    private val clazz: Class<ViewModelClass>,
) : BaseScreenFragment() {
    /**
     * Assigned in onCreate before the base class call, so reading it earlier throws.
     */
    protected lateinit var viewModel: ViewModelClass

    private fun createViewModel(): ViewModelClass {
        return ViewModelProvider(this).get(clazz)
    }

    /** Create ViewModel as it is mandatory thing */
    protected fun initViewModel() {
        viewModel = createViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so viewModel is already set for anything the base class does
        // during creation.
        initViewModel()
        super.onCreate(savedInstanceState)
    }
}
