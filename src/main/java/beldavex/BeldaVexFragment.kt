/*
 * Shows three labels from LabelProvider, an optional contact row and a cancel button. The contact
 * and listener arrive through newInstance, which calls initialize and stores them in plain fields
 * rather than in an arguments Bundle. onViewCreated copies the contact into BeldaVexViewModel on
 * first creation and from then on reads it only from the view model. Tapping the contact row opens
 * a dialog listing its number, and picking it starts a dial intent. The cancel button reports back
 * through listener.onDismiss.
 */
package beldavex

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ServiceLocator
import app.base.ViewModelFragment2
import app.catalog.LabelProvider
import app.extensions.startActivitySafely
import app.util.weakRef
import app.widgets.PhoneDialer
import com.mbdiffusion.machineryzone.R
import databinding.FragmentPublishDeniedBinding
import eu.fenrifen.core.models.ModelContact
import keyed.codes.CodeKey
import listeners.PublishDeniedFragmentListener

class BeldaVexFragment : ViewModelFragment2<BeldaVexViewModel>(BeldaVexViewModel::class.java) {

    private var contact: ModelContact? = null

    private val listenerDelegate = weakRef<PublishDeniedFragmentListener?>()
    var listener: PublishDeniedFragmentListener? by listenerDelegate

    private var binding: FragmentPublishDeniedBinding? = null

    init {
        flags[1] = true
    }

    // <editor-fold desc="Properties">

    private val b get() = binding!!

    // </editor-fold>

    // <editor-fold desc="Initializers">

    fun initialize(accountManager: ModelContact?, listener: PublishDeniedFragmentListener) {
        this.contact = accountManager
        this.listener = listener
    }

    // </editor-fold>

    // <editor-fold desc="Lifecycle">

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding exists only between onCreateView and onDestroyView, and b throws outside
        // that window.
        binding = FragmentPublishDeniedBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the fragment is built again without initialize, so contact is null;
        // skipping the copy keeps the contact that survived in the view model.
        if(savedInstanceState == null) {
            viewModel.contact = contact
        }

        b.tvContactTextWarning.text =  LabelProvider.getLabel(CodeKey.DISPLAY_LABEL_WARNING_PAGE2.key)
        b.tvContactTextInfo.text =  LabelProvider.getLabel(CodeKey.DISPLAY_LABEL_INFO_PAGE2.key)
        b.tvContactTextPublish.text =  LabelProvider.getLabel(CodeKey.DISPLAY_LABEL_PUBLISH_PAGE2.key)

        // Setup the view if a contact object is provided.
        viewModel.contact.let { contact ->
            if(contact != null) {
                // With attachToRoot true, inflate returns the container itself, so the lookups
                // below search the whole container and the click listener is set on it.
                val view  =  LayoutInflater.from(requireContext()).inflate(R.layout.contact_item, b.llContactContainer, true)

                // Missing parts become empty strings: lastName "Doe" with a null firstName gives
                // "Doe " (trailing space), and both null give a single space.
                val contactName = "${contact.lastName ?: ""} ${contact.firstName ?: ""}"

                view.findViewById<TextView?>(R.id.tvContactName)?.let {
                    it.text = contactName
                }

                view.findViewById<TextView?>(R.id.tvContactNumber)?.let {
                    // Mobile is preferred; phone is used only when mobile is null, and the text is
                    // null when both are.
                    it.text = contact.mobile ?: contact.phone
                }

                view.setOnClickListener { view -> showContactOptions(contact, this, view) }
            }
        }

        b.btnCancel.setOnClickListener { view -> onDismissClicked(this, view) }
    }

    private fun callNumber(number: String) {
        // When the fragment is detached, activity is null and nothing is started.
        activity?.startActivitySafely(PhoneDialer.createDialIntent(number))
    }

    private fun showContactOptions(contact: ModelContact, fragment: BeldaVexFragment, view: View) {
        // The array always has exactly one entry, and that entry is null when both numbers are
        // missing.
        val phoneNumbers = arrayOf(contact.mobile ?: contact.phone)
        val builder = AlertDialog.Builder(fragment.requireContext())

        // Index 0 is the only possible choice; a null entry is ignored, so no dial is attempted.
        builder.setItems(phoneNumbers) { _, which ->
            if (which == 0) { phoneNumbers[which]?.let { callNumber(it) }
            }
        }

        // With a null listener the negative button only dismisses the dialog.
        builder.setNegativeButton( LabelProvider.getLabel(CodeKey.WarningNegativeValue.key), null)
        val dialog = builder.create()

        // The dialog's buttons exist only once it is shown, so the color is applied in the show
        // listener instead of right after create.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
            )
        }

        dialog.show()
    }

    // </editor-fold>

    // <editor-fold desc="Event handlers">

    private fun onDismissClicked(fragment: BeldaVexFragment, view: View) {
        // Does nothing when no listener is set.
        fragment.listener?.onDismiss()
    }

    // </editor-fold>

    companion object {
        /**
         * Arguments are set on fields rather than in a Bundle, so the system does not restore
         * them; the contact outlives configuration changes only through the view model.
         */
        fun newInstance(accountManager: ModelContact?, listener: PublishDeniedFragmentListener): BeldaVexFragment {
            return BeldaVexFragment().apply {
                this.initialize(accountManager, listener)
            }
        }
    }
}
