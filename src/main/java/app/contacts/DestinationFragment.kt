/*
 * Lists the contacts of a dealer or classified, then either sends a message or dials a number,
 * depending on a call flag. The arguments built by newInstance feed InviteViewModel, which holds
 * the flag, the contacts and the shared selection. In message mode, Next opens MessageFragment.
 * Its result pops this screen and dismisses the view model. A Dismiss event from eventFlow then
 * reports back to the caller under requestKey. In call mode, tapping a contact offers its numbers
 * and starts the dialer.
 */
package app.contacts

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.core.ServiceLocator
import app.destinations.DestinationAdapter
import app.extensions.hideKeyboard
import app.extensions.startActivitySafely
import app.ui.binding2.MessageDestinationsBinding
import app.user.events.UserActionListener
import app.widgets.PhoneDialer
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelUserWrapper
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.collectLatest

class DestinationFragment : BaseScreenFragment(), UserActionListener {

  private var _binding: MessageDestinationsBinding? = null
  /**
   * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
   * there.
   */
  private val binding get() = _binding!!

  private val requestKey by lazy {
    // Throws on first use if the caller did not pass a request key through newInstance.
    requireNotNull(arguments?.getString(REQUEST_KEY))
  }

  private val viewModel by viewModels<InviteViewModel> {
    InviteViewModel.InviteViewModelFactory(
      call = requireNotNull(arguments?.getBoolean(CALL_KEY)),
      selectedContacts = requireNotNull(arguments?.getParcelableArrayList<ModelUserWrapper>(CONTACTS_KEY)),
      contactDescriptor = requireNotNull(arguments?.getParcelable<ContactDescriptor>(CONTACT_DESCRIPTOR_KEY)),
      owner = this
    )
  }

  override fun getToolbarTitle(context: Context): String {
    return if (viewModel.isCall) {
      ServiceLocator.catalogRepositories.translations.translate(CodeKey.CallTitle.key)
    } else {
      ServiceLocator.catalogRepositories.translations.translate(CodeKey.MessageTitle.key)
    }
  }

  override fun createToolbar(context: Context): ThemedToolbar {
    val toolbar = super.createToolbar(context)
    toolbar.setNavigationIcon(loadNavigationIcon(context))
    toolbar.setNavigationOnClickListener { viewModel.cancel() }
    return toolbar
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = MessageDestinationsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    registerMessageListener()
    setupViews()
    observeMessageEvents()
  }

  private fun updateSendButton() {
    // Call mode has no send step, so the button stays hidden there. The enabled state below is
    // still kept in sync.
    binding.nextButton.isGone = viewModel.isCall
    // An empty selection leaves the button disabled and dimmed to 70% opacity.
    if (viewModel.selected.size > 0) {
      binding.nextButton.isEnabled = true
      binding.nextButton.alpha = 1f
    } else {
      binding.nextButton.isEnabled = false
      binding.nextButton.alpha = 0.7f
    }
  }

  override fun onUserAction(item: ModelUserWrapper, action: String) {
    if (!viewModel.isCall) {
      // Only the exact string "Toggle" adds the contact. Any other action removes it.
      if (action == "Toggle") {
        viewModel.selected.add(item)
      } else {
        viewModel.selected.remove(item)
      }
      updateSendButton()
    } else {
      // Phone is listed before mobile, so the selected index maps back into this same order. If
      // both are null, the dialog shows only the negative button.
      var phoneNumbers = emptyArray<CharSequence>()
      item.user.phone?.let { phoneNumbers += it }
      item.user.mobile?.let { phoneNumbers += it }
      AlertDialog.Builder(requireContext()).apply {
        setItems(phoneNumbers) { _, selectedIndex ->
          val phoneNumber = phoneNumbers[selectedIndex]
          callNumber(phoneNumber.toString())
        }
        setNegativeButton(ServiceLocator.catalogRepositories.translations.translate(CodeKey.WarningNegativeValue.key), null)
      }.create().apply {
        // The dialog's buttons exist only once it is shown, so the color is applied in the show
        // listener.
        setOnShowListener {
          getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(
              requireContext(),
              R.color.colorPrimary
            )
          )
        }
      }.show()
    }
  }

  private fun callNumber(number: String) {
    activity?.startActivitySafely(PhoneDialer.createDialIntent(number))
  }

  private fun registerMessageListener() {
    // Fires when MessageFragment posts its result. The listener is tied to viewLifecycleOwner, so
    // it is removed along with the view.
    parentFragmentManager.setFragmentResultListener(MESSAGE_REQUEST_KEY, viewLifecycleOwner) { _, _ ->
      activity?.hideKeyboard()
      parentFragmentManager.popBackStack()
      viewModel.dismiss()
    }
  }

  private fun setupViews() {
    binding.destinationsList.layoutManager = LinearLayoutManager(context)
    binding.destinationsList.adapter =
      DestinationAdapter(viewModel.contacts, context as Context, this, viewModel.isCall, viewModel.selected)
    binding.recipientsText.text = ServiceLocator.catalogRepositories.translations.translate(CodeKey.RecipientsLabel.key)
    binding.nextButton.text = ServiceLocator.catalogRepositories.translations.translate(CodeKey.NextLabel.key)
    binding.nextButton.setOnClickListener {
      // Passes MESSAGE_REQUEST_KEY so the message screen's result reaches the listener set up in
      // registerMessageListener.
      val messageFragment = MessageFragment.newInstance(
        viewModel.selected,
        viewModel.contactDescriptor,
        MESSAGE_REQUEST_KEY
      )
      parentListener?.showFragmentInContainer(messageFragment, MESSAGE_TAG)
    }
    // Sets the initial button state, because no user action has happened yet.
    updateSendButton()
  }

  private fun observeMessageEvents() {
    // Collection is suspended while the view is stopped.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      // collectLatest drops the handling of an earlier event when a newer one arrives.
      viewModel.eventFlow.collectLatest { event ->
        if (event is InviteViewModel.InviteEvent.Dismiss) {
          // Reports to the caller through an empty bundle, so only the arrival of a result under
          // requestKey carries meaning.
          setFragmentResult(requestKey, bundleOf())
        }
      }
    }
  }

  companion object {
    const val REQUEST_KEY = "DestinationFragment_REQUEST_KEY"
    const val MESSAGE_REQUEST_KEY = "DestinationFragment_MESSAGE_REQUEST_KEY"
    const val MESSAGE_TAG = "MessageFragment_TAG"
    const val CONTACTS_KEY = "CONTACTS_KEY"
    private const val CALL_KEY = "CALL_KEY"
    private const val CONTACT_DESCRIPTOR_KEY = "CONTACT_DESCRIPTOR_KEY"

    fun newInstance(
      contacts: List<ModelUserWrapper>,
      call: Boolean,
      contactDescriptor: ContactDescriptor,
      requestKey: String,
    ): DestinationFragment {
      return DestinationFragment().apply {
        // The call flag, contacts and descriptor are read back by the viewModels factory. The
        // request key is read back by the lazy requestKey.
        arguments = bundleOf(
          REQUEST_KEY to requestKey,
          CALL_KEY to call,
          CONTACTS_KEY to contacts,
          CONTACT_DESCRIPTOR_KEY to contactDescriptor
        )
      }
    }
  }
}
