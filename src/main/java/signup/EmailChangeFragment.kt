/*
 * A screen for entering a new email address: it checks the input locally, hands it to
 * EmailChangeViewModel for sending, and redraws itself from the view model's state transitions.
 * Each edit is copied into viewModel.newEmail, and submit runs from either the button or the
 * keyboard's Done action. Submit shows the invalid-email label or calls sendEmail. While Loading
 * the form is disabled, on Error it is enabled again, and on Success the whole back stack is
 * popped. The bindings exist only between onCreateView and onDestroyView, so every view access
 * must happen inside that window.
 */
package signup

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base.BaseScreenFragment
import button.ButtonComponentUiModel
import app.catalog.LabelProvider
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.databinding.FragmentEmailChangeBinding
import app.account.databinding.EmailChangeLayoutBinding
import styles.ButtonColors
import app.widgets.Transition

class EmailChangeFragment : BaseScreenFragment(), TextWatcher, TextView.OnEditorActionListener,
    Observer<Transition<EmailChangeState>> {

    private var _binding: EmailChangeLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside the view's lifetime.
     */
    private val binding get() = _binding!!

    private var _innerBinding: EmailChangeLayoutBinding? = null
    /**
     * Wraps the same root view as binding (see onCreateView) and is cleared together with it.
     */
    private val innerBinding get() = _innerBinding!!

    companion object {
        fun newInstance(): EmailChangeFragment {
            return EmailChangeFragment()
        }
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    private fun onCancelClick(view: View) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack,
        // not just this fragment.
        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * INVISIBLE rather than GONE keeps the error text's space reserved when there is no message.
     */
    private fun updateError() {
        if (viewModel.hasErrorMessage()) {
            innerBinding.errorText.visibility = View.VISIBLE
        } else {
            innerBinding.errorText.visibility = View.INVISIBLE
        }
        innerBinding.errorText.text = viewModel.errorMessage
    }

    private fun setFormEnabled(isEnabled: Boolean) {
        innerBinding.emailInput.isEnabled = isEnabled
        binding.cancelButton.isEnabled = isEnabled
        binding.submitButton.isEnabled = isEnabled
        // Disabled buttons are drawn at half opacity, enabled ones at full.
        val alpha: Float = if (isEnabled) 1.0f else 0.5f

        binding.cancelButton.alpha = alpha
        binding.submitButton.alpha = alpha
    }

    private fun renderState(state: EmailChangeState) {
        // Loading disables the form and Error re-enables it, which also turns back on the input
        // that submit switched off.
        when (state) {
            is EmailChangeState.Loading -> setFormEnabled(false)
            is EmailChangeState.Error -> setFormEnabled(true)
            is EmailChangeState.Success -> {
                activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    private fun submit() {
        // The input stays disabled after a valid submit until an Error state re-enables it or
        // Success leaves the screen.
        innerBinding.emailInput.isEnabled = false
        if (viewModel.isEmailValid()) {
            viewModel.errorMessage = null
            updateError()
            viewModel.sendEmail()
        } else {
            viewModel.errorMessage =
                LabelProvider.getLabel(CodeKey.InvalidEmailError.key)
            innerBinding.emailInput.isEnabled = true
            updateError()
        }
    }

    /**
     * The factory runs on first access, in onViewCreated; all three argument keys must be present
     * or it throws.
     */
    private val viewModel: EmailChangeViewModel by viewModels {
        val email: String = arguments?.getString("OLD_EMAIL")
            ?: throw Exception("Can't get email")
        val userId: String = arguments?.getString("USER_ID")
            ?: throw Exception("Can't get user id")
        val accountUserId: String = arguments?.getString("ACCOUNT_USER_ID")
            ?: throw Exception("Can't get account user id")

        EmailChangeViewModel.Factory(email, userId, accountUserId)
    }

    init {
        flags[1] = true
    }

    private fun setupViews() {
        val locator = ServiceLocator.instance

        binding.titleText.text = LabelProvider.getLabel(CodeKey.ChangeEmailTitle.key)
        // Fills the label's %email% placeholder with the current address.
        binding.messageText.text =
            LabelProvider.getLabel(CodeKey.CurrentEmailMessage.key)
                .replace("%email%", viewModel.oldEmail)
        binding.subtitleText.text = LabelProvider.getLabel(CodeKey.ChangeEmailSubtitle.key)
        // Joins the two labels with a blank line between them.
        binding.infoText.text =
            LabelProvider.getLabel(CodeKey.ChangeEmailInfo.key) + "\n\n" + LabelProvider.getLabel(CodeKey.ChangeEmailNote.key)
        innerBinding.inputLabel.text = LabelProvider.getLabel(CodeKey.NewEmailLabel.key)

        innerBinding.primaryContainer.visibility = View.VISIBLE
        innerBinding.secondaryContainer.visibility = View.GONE

        innerBinding.emailInput.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setAutofillHints exists only from API 26 (O), hence the version check.
            innerBinding.emailInput.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
        }
        // The fragment itself handles both text changes and editor actions.
        innerBinding.emailInput.addTextChangedListener(this)
        innerBinding.emailInput.setOnEditorActionListener(this)

        // Shows or hides the error from any message already held by the view model, for example
        // one set before the view was recreated.
        updateError()

        binding.submitButton.bind(
            ButtonComponentUiModel(
                LabelProvider.getLabel(CodeKey.SubmitButton.key),
                ButtonColors.text, ButtonColors.background
            )
        )
        binding.submitButton.setOnClickListener { onSubmitClick(it) }
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
    }

    override fun afterTextChanged(s: Editable?) {
        // Records every edit, so validation in submit always checks the latest text.
        viewModel.newEmail = s.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EmailChangeLayoutBinding.inflate(inflater, container, false)
        // Binds a second binding object to the root just inflated.
        _innerBinding = EmailChangeLayoutBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references stops a fragment kept on the back stack from holding the
        // destroyed view tree.
        _binding = null
        _innerBinding = null
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action submits, and returning true consumes it; other actions fall through
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit()
            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because this observes with viewLifecycleOwner, updates stop at onDestroyView, and a
        // recreated view receives the latest transition again on subscribing.
        viewModel.state.observe(viewLifecycleOwner, this)

        setupViews()
    }

    override fun onChanged(transition: Transition<EmailChangeState>) {
        // Only the new state is rendered; the previous state in the transition is ignored.
        transition?.current?.apply {
            renderState(this)
        }
    }

    /**
     * Left empty because only afterTextChanged is needed.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
