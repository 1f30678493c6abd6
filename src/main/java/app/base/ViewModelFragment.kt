/*
 * Adds a logic controller to a view-model fragment. After the base onViewCreated,
 * createLogicController builds the controller from viewModel, so logicController can be read only
 * from then on, and each new view gets a fresh controller.
 */
package app.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

abstract class ViewModelFragment<LogicController : Any, ViewModelClass : ViewModel> constructor(viewModelClazz: Class<ViewModelClass>) : BaseViewModelFragment<ViewModelClass>(viewModelClazz) {
    protected lateinit var logicController: LogicController

    protected abstract fun createLogicController(viewModel: ViewModelClass): LogicController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLogicController()
    }

    protected fun initLogicController() {
        logicController = createLogicController(viewModel)
    }
}
