/*
 * Runs the forgot-password screen. The entered email goes to a PasswordRecoveryPresenter built
 * around ForgotViewModel, and the fragment redraws from the UiState transitions that view model
 * publishes. Both the submit click and the keyboard Done action show Loading first, then call
 * requestRecovery. Error re-enables the form and shows a labelled message. Success tracks an event
 * and opens a dialog whose button notifies the ScreenController.
 */
package app.forgot

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import analytics.xiti.XitiEvents
import app.analytics.SelectionColors
import app.analytics.SelectionDrawables
import app.base.ViewModelFragment
import app.catalog.LabelProvider
import app.controller.ScreenController
import app.core.ServiceLocator
import app.account.databinding.ForgotBinding
import app.recovery.PasswordRecoveryPresenter
import app.util.weakRef
import app.widgets.Transition
import keyed.codes.CodeKey

class ForgotFragment : ViewModelFragment<PasswordRecoveryPresenter, ForgotViewModel>(ForgotViewModel::class.java),
    TextView.OnEditorActionListener, Observer<Transition<ForgotFragment.UiState>> {

    sealed class UiState {
        /**
         * Only Error carries data: the kotlin.Error that is passed on to the listener.
         */
        class Error(val error: kotlin.Error) : UiState()
        object Success : UiState()
        object Loading : UiState()
    }

    /**
     * Nullable, so each use goes through ?. and is skipped when no controller is set.
     */
    var listener: ScreenController? by weakRef<ScreenController>()

    private var binding: ForgotBinding? = null
    private val getBinding: ForgotBinding
        get() = binding!!

    private var hideCloseButton: Boolean = false

    /**
     * Both values are plain fields and are not saved with the fragment. The close setting is
     * copied into the view model in onViewCreated, which keeps it across recreation.
     */
    fun init(listener: ScreenController, hideCloseButton: Boolean) {
        this.listener = listener
        this.hideCloseButton = hideCloseButton
    }

    override fun isModalRoot(): Boolean {
        return true
    }

    override fun createLogicController(viewModel: ForgotViewModel): PasswordRecoveryPresenter {
        return PasswordRecoveryPresenter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ForgotBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun showState(state: UiState) {
        when (state) {
            is UiState.Loading -> {
                // Disabling the controls prevents a second submission while a request is pending.
                getBinding.submitButton.isEnabled = false
                getBinding.emailInput.isEnabled = false
                getBinding.closeButton.isEnabled = false
            }
            is UiState.Error -> {
                getBinding.submitButton.isEnabled = true
                getBinding.emailInput.isEnabled = true
                getBinding.closeButton.isEnabled = true
                getBinding.errorText.visibility = View.VISIBLE
                getBinding.errorText.background = ContextCompat.getDrawable(requireContext(), SelectionDrawables.errorBackground)
                getBinding.errorText.text =
                    LabelProvider.getLabel(CodeKey.ErrorMessageCode.key)
                getBinding.errorText.setTextColor(ContextCompat.getColor(requireContext(), SelectionColors.errorColor))
                // When no listener is set, the error is shown only inline.
                listener?.showError(this, state.error)
            }
            is UiState.Success -> {
                // LiveData replays its latest value to a new observer, so a recreated view that
                // finds Success stored runs this branch again, which tracks again and reopens the
                // dialog.
                ServiceLocator.serviceProvider.tracker.track(XitiEvents.forgotPasswordSendEvent())
                getBinding.errorText.visibility = View.GONE
                val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this.requireContext())
                dialogBuilder.setMessage(
                    LabelProvider.getLabel(CodeKey.SuccessMessageCode.key)
                )
                    .setPositiveButton(
                        LabelProvider.getLabel(CodeKey.Code1600.key)
                    ) { _, _ ->
                        onDialogConfirm()
                    }
                val dialog = dialogBuilder.create()
                dialog.show()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bit 1 records whether there is no parent listener
        flags[1] = parentListener == null
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops LiveData delivery at onDestroyView, so updates
        // do not reach showState after the binding is cleared.
        viewModel.getStateLiveData().observe(viewLifecycleOwner, this)
        // Runs only on first creation. On recreation the view model keeps its earlier value, and
        // the field, which only init sets, would not hold it.
        if (savedInstanceState == null) {
            viewModel.setCloseButtonHidden(hideCloseButton)
        }
        getBinding.titleText.text = LabelProvider.getLabel(CodeKey.TitleCode.key)
        getBinding.descriptionText.text =
            LabelProvider.getLabel(CodeKey.DescriptionCode.key)
        getBinding.emailLabel.text = LabelProvider.getLabel(CodeKey.EmailLabelCode.key)
        getBinding.submitButton.text = LabelProvider.getLabel(CodeKey.SubmitCode.key)
        getBinding.emailInput.setOnEditorActionListener(this)
        getBinding.closeButton.visibility = if (viewModel.isCloseButtonHidden()) View.GONE else View.VISIBLE
        getBinding.closeButton.setOnClickListener(this::onCloseClicked)
        getBinding.submitButton.setOnClickListener(this::onSubmitClicked)
    }

    private fun onCloseClicked(view: View) {
        listener?.onShow(this)
    }

    private fun onSubmitClicked(view: View) {
        // Loading is shown locally at once; the outcome reaches showState only through the view
        // model's LiveData and onChanged.
        showState(UiState.Loading)
        logicController.requestRecovery(getBinding.emailInput.text.toString())
    }

    private fun onDialogConfirm() {
        // The dialog button can fire after the fragment is detached, and this check skips
        // notifying the controller in that case.
        if (activity != null) {
            listener?.onUpdate(this)
        }
    }

    override fun onChanged(transition: Transition<UiState>) {
        // Only the new state is rendered; the previous state in the transition is ignored.
        transition?.current?.let { showState(it) }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId) {
            // Mirrors onSubmitClicked. Returning true consumes Done, and any other action returns
            // false so default handling applies.
            EditorInfo.IME_ACTION_DONE -> {
                showState(UiState.Loading)
                logicController.requestRecovery(getBinding.emailInput.text.toString())
                return true
            }
        }
        return false
    }

    companion object Factory {
        /**
         * Sets the listener and close setting through init rather than arguments; hideCloseButton
         * defaults to false.
         */
        fun newInstance(listener: ScreenController, hideCloseButton: Boolean = false): ForgotFragment {
            val forgotFragment = ForgotFragment()
            forgotFragment.init(listener, hideCloseButton)
            return forgotFragment
        }
    }
}
