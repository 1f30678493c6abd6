/*
 * Shows the details of one message and lets the user ask for its translation. The message id
 * travels in the fragment arguments set by newInstance, and the view model factory reads it back.
 * onViewCreated subscribes to the view model's state transitions, starts a load only when there is
 * no saved state, and wires the static views. Each delivered transition renders its current state.
 * The translation button disables itself before asking for a translation, and the next Success
 * render enables it again. The binding exists only between onCreateView and onDestroyView.
 */
package messages

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import button.ButtonComponentUiModel
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import app.core.ServiceLocator
import app.ui.binding2.MessageDetailsBinding
import app.messages2.MessageDetailsState
import app.widgets.Transition

class MessageDetailsFragment : BaseScreenFragment(), Observer<Transition<MessageDetailsState>> {

    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must stay within the
     * view lifecycle.
     */
    private val binding get() = _binding!!

    /**
     * Created on first access. requireNotNull fails if the fragment has no arguments; a Bundle
     * without the key yields 0 rather than null.
     */
    private val viewModel: MessageDetailsViewModel by viewModels { MessageDetailsViewModel.MessageDetailsViewModelFactory(requireNotNull(arguments?.getInt(MESSAGE_ID))) }

    private var _binding: MessageDetailsBinding? = null

    /**
     * Half alpha marks the disabled look. It is called with false before a translation request and
     * with true on every Success render.
     */
    private fun setButtonEnabled(isEnabled: Boolean) {

        binding.translationButton.isEnabled = isEnabled
        binding.translationButton.alpha = if (isEnabled) 1F else 0.5F
    }
    private fun showState(state: MessageDetailsState) {

        // Idle dims the content and hides the button. Failure only shows a dialog and leaves the
        // views as they were. Success fills every field.
        when (state) {
            is MessageDetailsState.Idle -> {

                binding.container.alpha = 0.5F
                binding.translationButton.visibility = View.GONE
            }

            is MessageDetailsState.Failure -> {

                // A new dialog is built each time a Failure is delivered. Its neutral button has
                // no listener, so pressing it only dismisses the dialog.
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.Code408.key))
                    .setMessage(ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.NeutralMessageValue.key))
                    .setNeutralButton(ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.Code1600.key),null)

                builder.create().show()
            }

            is MessageDetailsState.Success -> {

                binding.container.alpha = 1F
                // translateMessage posts a Success whether the request works or fails, so this
                // line is what restores the button after a translation attempt.
                setButtonEnabled(true)

                val messageDetails = state.messageDetails
                binding.messageCell.titleText.text = messageDetails.classifiedTitle
                binding.messageCell.dateText.text = messageDetails.creationDate
                binding.messageCell.emailText.text = messageDetails.email

                // Each nullable field sets its view to GONE when absent. This matters because
                // views keep their last state across Success renders.
                messageDetails.senderCompany?.let {

                    binding.senderCompanyTextView.text = it
                    binding.senderCompanyTextView.visibility = View.VISIBLE

                }?: kotlin.run {
                    binding.senderCompanyTextView.visibility = View.GONE
                }

                binding.senderNameTextView.text = messageDetails.senderName

                messageDetails.senderAddress?.let {

                    binding.senderAddress1TextView.text = it
                    binding.senderAddress1TextView.visibility = View.VISIBLE

                }?: kotlin.run {
                    binding.senderAddress1TextView.visibility = View.GONE
                }


                messageDetails.senderPhone?.let {

                    // The text is the localized phone label followed by " 1 : " and the number.
                    // The second phone below uses " 2 : ".
                    binding.senderPhone1TextView.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.PhoneValue.key)+" 1 : "+it
                    binding.senderPhone1TextView.visibility = View.VISIBLE

                }?: kotlin.run {
                    binding.senderPhone1TextView.visibility = View.GONE
                }

                messageDetails.senderPhone2?.let {

                    binding.senderPhone2TextView.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.PhoneValue.key)+" 2 : "+it
                    binding.senderPhone2TextView.visibility = View.VISIBLE

                }?: kotlin.run {
                    binding.senderPhone2TextView.visibility = View.GONE
                }


                binding.siteTextView.text = messageDetails.domain
                binding.messageTextView.text = messageDetails.message

                // This overrides the GONE that an earlier Idle render set.
                binding.translationButton.visibility = if (messageDetails.isToTranslate) View.VISIBLE else View.GONE

                // translationMessage is null after the first load and after a failed translation,
                // so the translated text is hidden in both cases.
                state.translationMessage?.let {

                    binding.translationTextView.text = it
                    binding.translationTextView.visibility = View.VISIBLE

                }?: kotlin.run {

                    binding.translationTextView.visibility = View.GONE

                }
            }
        }

    }

    companion object {

        /**
         * The id is stored in the arguments so that it survives fragment recreation. The viewModel
         * delegate reads it under the same key.
         */
        fun newInstance(messageId: Int): MessageDetailsFragment {

            val fragment = MessageDetailsFragment()
            val bundle = Bundle().apply { putInt(MESSAGE_ID, messageId) }
            fragment.arguments = bundle

            return fragment
        }

        private const val MESSAGE_ID = ("MessageDetailsFragment_MESSAGE_ID")
    }

    /**
     * The click handler only acts when the view model currently holds a Success. Taps during Idle
     * or after a Failure are ignored.
     */
    private fun setupViews() {

        binding.messageCell.checkbox.visibility = View.GONE

        binding.senderTitleTextView.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.SenderTitleValue.key) + ": "
        binding.postedOnTextView.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.PostedOnValue.key) + ":"
        binding.messageTitleTextView.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.MessageTitleValue.key)+ ":"

        val translationButtonLabel = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.TranslationButtonValue.key)
        binding.translationButton.bind(ButtonComponentUiModel(translationButtonLabel, R.color.colorPrimary, R.color.colorPrimary_alpha_50))
        binding.translationButton.setOnClickListener {

            viewModel.loadedState?.let { loadedState ->

                setButtonEnabled(false)
                viewModel.translateMessage(loadedState.messageDetails)
            }
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {

        val toolbar = super.createToolbar(context)

        // On tablets the toolbar has no navigation icon.
        if (ServiceLocator.services.config.isTablet){

            toolbar.navigationIcon = null
        }

        return toolbar
    }
    // region --- Fragment ------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned root view itself.
        _binding = MessageDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, the binding getter throws, so no late callback may touch views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the observer to viewLifecycleOwner removes it with the view. A new view receives
        // the latest transition again and redraws from it.
        viewModel.state.observe(viewLifecycleOwner, this)

        // The load runs only on a first creation. When there is saved state, the fragment relies
        // on the state the view model already holds.
        savedInstanceState ?: viewModel.loadMessage()
        setupViews()
    }
    // endregion

    // region --- Observer ----------------------------------------------------------------------=-

    override fun onChanged(it: Transition<MessageDetailsState>) {

        // Only the current state is rendered; the previous state in the transition is ignored.
        it?.current?.let { state ->

            showState(state)
        }
    }
    // endregion
}
