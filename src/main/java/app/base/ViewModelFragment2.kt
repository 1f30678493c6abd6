package app.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Base screen fragment that creates a [ViewModel] of the given class once its view is created.
 */

abstract class ViewModelFragment2<ViewModelClass : ViewModel>(private val clazz: Class<ViewModelClass>)
    : BaseScreenFragment(){

    /**
     * Set in onViewCreated. Reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: ViewModelClass

    private fun createViewModel() = ViewModelProvider(this).get(clazz)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    /** Creates the view model again and stores it. */
    protected fun initViewModel() {
        // ViewModelProvider(this) returns the existing instance while this fragment's store lives.
        viewModel = createViewModel()
    }


}
