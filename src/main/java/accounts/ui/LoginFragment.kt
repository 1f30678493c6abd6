/*
 * Shows the login form and turns the user's input into a sign-in attempt, reporting the outcome to
 * a host listener. A tap on the login button, or the keyboard's Done action, shows the Loading
 * state and hands the email and password to the presenter (`logicController`). The fragment then
 * observes `viewModel.mutableState` and redraws for each `ViewState` it receives. Success passes
 * the user and token on to the listener and then posts Idle back. The listener and display options
 * are supplied through `configure`, and `onViewCreated` copies the options into the view model
 * only on first creation.
 */
package accounts.ui

import analytics.xiti.XitiEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.base.ViewModelFragment
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.account.databinding.FragmentLoginBinding
import androidx.core.app.NotificationManagerCompat
import app.listeners2.MainScreenListener
import eu.fenrifen.core.models.ModelMainUser
import app.extensions.hideKeyboard
import app.banner.InfoBannerUiModel
import app.loader.ApiError
import app.login.LoginPresenter
import app.notification2.NotificationCallback
import app.notification2.NotificationName
import com.mbdiffusion.machineryzone.R
import app.util.weakRef
import app.widgets.Transition

class LoginFragment :
    ViewModelFragment<LoginPresenter, LoginViewModel>(LoginViewModel::class.java),
    TextView.OnEditorActionListener, Observer<Transition<LoginFragment.ViewState>>, NotificationCallback {

    /**
     * UI states the fragment renders: Idle does nothing, Loading locks the form, Failure carries
     * the error to show, and Success carries the signed-in user and token.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        class Failure(val error: Error) : ViewState()
        class Success(val user: ModelMainUser, val token: String) : ViewState()
    }

    companion object {
        /**
         * Builds the fragment and passes the listener and display options straight to `configure`,
         * so they live in plain fields of this instance.
         */
        fun newInstance(listener: MainScreenListener, hideCloseButton: Boolean = false, infoText: String? = null): LoginFragment {
            val fragment = LoginFragment()
            fragment.configure(listener, hideCloseButton, infoText)
            return fragment
        }
    }

    /**
     * Held weakly, so it can become null at any time; every use below goes through `?.`.
     */
    var listener: MainScreenListener? by weakRef()

    private var _binding: FragmentLoginBinding? = null
    /**
     * Only valid between `onCreateView` and `onDestroyView`; reading it outside that window
     * throws.
     */
    private val binding
        get() = _binding!!

    private var hideCloseButton = false
    private var infoText: String? = null

    /**
     * The inputs are disabled too, but only the four buttons are dimmed to half opacity.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding.loginButton.isEnabled = isEnabled
        binding.linkButton.isEnabled = isEnabled
        binding.registerButton.isEnabled = isEnabled
        binding.emailInput.isEnabled = isEnabled
        binding.passwordInput.isEnabled = isEnabled
        binding.backButton.isEnabled = isEnabled
        val alpha = if (isEnabled) 1f else 0.5f
        binding.loginButton.alpha = alpha
        binding.linkButton.alpha = alpha
        binding.registerButton.alpha = alpha
        binding.backButton.alpha = alpha
    }

    private fun onBackClick(view: View) {
        listener?.showSelectorDialog(parentFragmentManager, this)
    }

    /**
     * Shows Loading before submitting, so the form is locked while the request runs.
     */
    private fun onSubmitClick(view: View) {
        renderState(ViewState.Loading)
        logicController.submit(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
        activity?.hideKeyboard()
    }

    private fun onRegisterClick(view: View) {
        ServiceLocator.services.analytics.track(XitiEvents.createAccountEvent())
        // Forwards the host activity to the listener only while the fragment is attached.
        if (isAdded) {
            activity?.let {
                listener?.onActivityAttached(it)
            }
        }
    }

    private fun onCloseClick(view: View) {
        // Does nothing when detached, and calls `onLogout` only when the host is an
        // `AppCompatActivity`.
        val activity = activity ?: return
        if (activity is AppCompatActivity) {
            listener?.onLogout(this)
        }
    }

    /**
     * Dims the button while pressed and restores it on release or cancel. Returning false leaves
     * the event unconsumed, so the click listener still fires. The next three handlers do the same
     * for their own buttons.
     */
    private fun onPrimaryTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> binding.loginButton.alpha = 0.5f
            MotionEvent.ACTION_UP -> binding.loginButton.alpha = 1f
            MotionEvent.ACTION_CANCEL -> binding.loginButton.alpha = 1f
        }
        return false
    }

    private fun onSecondaryTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> binding.registerButton.alpha = 0.5f
            MotionEvent.ACTION_UP -> binding.registerButton.alpha = 1f
            MotionEvent.ACTION_CANCEL -> binding.registerButton.alpha = 1f
        }
        return false
    }

    private fun onBackTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> binding.backButton.alpha = 0.5f
            MotionEvent.ACTION_UP -> binding.backButton.alpha = 1f
            MotionEvent.ACTION_CANCEL -> binding.backButton.alpha = 1f
        }
        return false
    }

    private fun onLinkTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> binding.linkButton.alpha = 0.5f
            MotionEvent.ACTION_UP -> binding.linkButton.alpha = 1f
            MotionEvent.ACTION_CANCEL -> binding.linkButton.alpha = 1f
        }
        return false
    }

    private fun renderState(it: ViewState) {
        when (it) {
            is ViewState.Loading -> {
                // Resets the text colour from a previous Failure back to the normal input colour;
                // the error background set by Failure is left in place.
                binding.emailInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.input_text))
                binding.passwordInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.input_text))
                setButtonsEnabled(false)
            }
            is ViewState.Failure -> {
                // Marks the whole input block and both fields in the error colour.
                binding.inputsContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.input_background_error)
                binding.emailInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_text))
                binding.passwordInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_text))
                // Only an `ApiError.HttpError` supplies its own message; any other error shows the
                // localized generic-error label.
                val description = when (it.error) {
                    is ApiError.HttpError -> it.error.description
                    else -> ServiceLocator.localization.translations.getLabel(CodeKey.GenericError.key)
                }
                binding.errorText.text = description
                binding.errorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_text))
                // Re-enables the form so the user can correct the input and retry.
                setButtonsEnabled(true)
            }
            is ViewState.Success -> {
                // Evaluates to false when the fragment has no context.
                val checked = context?.let { ctx -> NotificationManagerCompat.from(ctx).areNotificationsEnabled() } ?: false
                binding.errorText.text = ""
                binding.inputsContainer.background = ContextCompat.getDrawable(requireContext(), R.color.input_background)
                binding.emailInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.input_text))
                binding.passwordInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.input_text))
                // The host receives the user, the token and whether notifications are currently
                // enabled.
                listener?.onUserAuthenticated(this, it.user, it.token, checked)
                // Replaces the stored Success with Idle, so an observer attached later receives
                // Idle instead of a repeated Success.
                logicController.postState(ViewState.Idle)
            }
            else -> {
                // Nothing to do
            }
        }
    }

    override fun createLogicController(viewModel: LoginViewModel): LoginPresenter {
        // The presenter gets the auth service and this fragment's view model.
        return LoginPresenter(ServiceLocator.services.auth, viewModel)
    }

    override fun onNotification(notificationName: NotificationName, data: Any?) {
        when (notificationName) {
            is NotificationName.Login -> listener?.onRequestClosed(this)
            else -> {
                // Nothing to do
            }
        }
    }

    fun configure(listener: MainScreenListener, hideCloseButton: Boolean, infoText: String?) {
        this.listener = listener
        this.hideCloseButton = hideCloseButton
        this.infoText = infoText
    }

    /**
     * Renders only when the transition has a non-null current state.
     */
    override fun onChanged(t: Transition<ViewState>) {
        t?.current?.let { renderState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action submits and is consumed; any other action returns false and falls
        // through to default handling. Unlike the button path, the keyboard is not hidden here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            renderState(ViewState.Loading)
            logicController.submit(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The login view is tracked only while an activity is attached.
        activity?.let {
            ServiceLocator.services.analytics.track(XitiEvents.loginEvent())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Flag index 1 records whether `parentListener` is null; it is set before
        // `super.onViewCreated` runs.
        flags.set(1, parentListener == null)
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so updates stop when the view is destroyed and never touch
        // a null binding.
        viewModel.mutableState.observe(viewLifecycleOwner, this)

        // Only on first creation; after a re-creation the view model keeps its earlier copies
        // instead of taking this instance's fields.
        if (savedInstanceState == null) {
            viewModel.hideCloseButton = hideCloseButton
            viewModel.infoText = infoText
        }

        binding.titleText.text = ServiceLocator.localization.translations.getLabel(CodeKey.Title.key)
        binding.emailLabel.text = ServiceLocator.localization.translations.getLabel(CodeKey.EmailLabel.key)
        binding.passwordLabel.text = ServiceLocator.localization.translations.getLabel(CodeKey.PasswordLabel.key)
        binding.linkButton.text = ServiceLocator.localization.translations.getLabel(CodeKey.Reset.key)
        binding.forgotText.text = ServiceLocator.localization.translations.getLabel(CodeKey.Forgot.key)
        binding.supportText.text = ServiceLocator.localization.translations.getLabel(CodeKey.Support.key)
        binding.registerButton.text = ServiceLocator.localization.translations.getLabel(CodeKey.Register.key)
        // Reads from the view model rather than the field, so the choice survives re-creation.
        binding.backButton.visibility = if (viewModel.hideCloseButton) View.GONE else View.VISIBLE

        // Events
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.loginButton.setOnClickListener { onSubmitClick(it) }
        binding.passwordInput.setOnEditorActionListener(this)
        binding.registerButton.setOnClickListener { onRegisterClick(it) }
        // The link button is wired to `onCloseClick`, which calls `onLogout` on the listener.
        binding.linkButton.setOnClickListener { onCloseClick(it) }
        binding.loginButton.setOnTouchListener { view, event -> onPrimaryTouch(view, event) }
        binding.registerButton.setOnTouchListener { view, event -> onSecondaryTouch(view, event) }
        binding.backButton.setOnTouchListener { view, event -> onBackTouch(view, event) }
        binding.linkButton.setOnTouchListener { view, event -> onLinkTouch(view, event) }

        // Optional info banner
        viewModel.infoText?.let { text ->
            binding.infoBanner.render(InfoBannerUiModel(text))
            // Shown for any non-null `infoText`, including an empty one; a null `infoText` hides
            // the banner.
            binding.infoBanner.visibility = View.VISIBLE
        } ?: run {
            binding.infoBanner.visibility = View.GONE
        }
    }

    override fun isModalRoot(): Boolean = true
}
