/*
 * Shows the shipping-service screen for one ad. It fills its views from translated labels and
 * forwards clicks to ShippingServiceViewModel. It turns the actions that view model publishes into
 * fragment navigation. Clicks flow from a view, to a view-model method, to the action LiveData,
 * and then through the observer set in onViewCreated to handleAction. The quotation and contact-us
 * screens it opens call back through listener interfaces, and onRestored re-registers this
 * fragment on them by looking them up under the same tags that handleAction used.
 */
package shipping

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.core.ServiceLocator
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationComponentListener
import app.dialog.DualMessageDialogModel
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.quotation.request.RequestQuotationStep1Fragment
import app.quotation.request.RequestQuotationStep1Listener
import app.support2.toApplicationType
import app.ui.binding2.ShippingServiceBinding
import app.util.weakRef
import app.widget2.ActionListener
import app.widget2.SelectionModel
import app.shipping.ShippingServiceFragment as AdDetailsFragment
import eu.fenrifen.core.models.ApplicationType
import keyed.codes.CodeKey
import transporter.OptionsView
import transporter.RetryListener

class ShippingServiceFragment :
    BaseScreenFragment(),
    ActionListener,
    MBDCarrierRegistrationComponentListener,
    RequestQuotationStep1Listener,
    RetryListener {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView, so
     * binding throws if read outside that window.
     */
    private var _binding: ShippingServiceBinding? = null
    private val binding: ShippingServiceBinding
        get() = _binding!!

    /**
     * Listener
     */
    var listener: ShippingServiceListener? by weakRef()

    /**
     * ViewModel
     */
    val viewModel: ShippingServiceViewModel by viewModels {
        // Bundle.getInt yields 0 for an absent key, so requireNotNull fails only when arguments
        // itself is null; newInstance is what stores AD_ID.
        val adId = requireNotNull(arguments?.getInt("AD_ID"))
        ShippingServiceViewModel.ViewModelFactory(adId)
    }

    /**
     * Runs one navigation step per action. Each branch builds the target fragment, registers this
     * fragment as its listener where it has one, and shows it under a fixed tag that onRestored
     * later searches for.
     */
    private fun handleAction(action: ShippingServiceAction) {
        when(action) {
            is ShippingServiceAction.ShowAdAction -> {
                // AdDetailsFragment is the import alias for app.shipping.ShippingServiceFragment,
                // a different class from this one.
                val fragment = AdDetailsFragment.newInstance(action.adId)
                parentListener?.showFragmentInContainer(fragment, "ShippingServiceFragment_TAG")
            }
            is ShippingServiceAction.RequestQuotationAction -> {
                val fragment = RequestQuotationStep1Fragment.newInstance(action.adId)
                // Set here so onNext reaches this fragment; onRestored sets it again after a state
                // restore.
                fragment.listener = this
                activity?.supportFragmentManager?.showFragment(NavigationFragment.newInstance(fragment), activity, "RequestQuotationStep1Fragment_TAG")
            }
            is ShippingServiceAction.ContactUsAction -> {
                // When the contact-us service returns null for the type, the action is dropped and
                // nothing is shown.
                val options = ServiceLocator.contactUs.create(action.type) ?: return
                options.setListener(this)
                activity?.supportFragmentManager?.showFragment(NavigationFragment.newInstance(options.fragment), activity, "ShippingServiceFragment_CONTACT_US_TAG")
            }
        }
    }

    /**
     * Utils
     */
    private fun setupContent() {
        val appType = ApplicationType.toApplicationType()
        // Because it is used as a value, this when must cover every ApplicationType; each branch
        // picks the app-specific label and strips its <br/> tags.
        val labelText = when(appType) {
            ApplicationType.AGRIAFFAIRES -> ServiceLocator.authProvider.translations.getLabel(CodeKey.AgriAffairesKey.key).replace("<br/>","")
            ApplicationType.MACHINERY_ZONE -> ServiceLocator.authProvider.translations.getLabel(CodeKey.MachineryZoneKey.key).replace("<br/>","")
            ApplicationType.TRUCKS_CORNER -> ServiceLocator.authProvider.translations.getLabel(CodeKey.TrucksCornerKey.key).replace("<br/>","")
        }
        binding.textTextView.text = labelText
        val item1 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Item1Key.key)
        val item2 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Item2Key.key)
        val item3 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Item3Key.key)
        val item4 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Item4Key.key)
        val title = ServiceLocator.authProvider.translations.getLabel(CodeKey.ItemsTitleKey.key)
        // The transport-service component gets a titled list of exactly four translated items, and
        // this fragment as its listener, so its action arrives in onAction.
        binding.mbdTransportServiceComponent.setSelectionModel(
            SelectionModel(
                title,
                listOf(
                    item1,
                    item2,
                    item3,
                    item4
                )
            )
        )
        binding.mbdTransportServiceComponent.setListener(this)
        val message1Title = ServiceLocator.authProvider.translations.getLabel(CodeKey.TitleKey.key)
        // Bold tags are removed from both message bodies, and the second body also loses its
        // closing paragraph tags; no other markup is removed.
        val message1Body = ServiceLocator.authProvider.translations.getLabel(CodeKey.TextKey.key)
            .replace("<b>","")
            .replace("</b>","")
        val message2Body = ServiceLocator.authProvider.translations.getLabel(CodeKey.Text2Key.key)
            .replace("<b>","")
            .replace("</b>","")
            .replace("</p>","")
        val message2Title = ServiceLocator.authProvider.translations.getLabel(CodeKey.Title2Key.key)
        // The %site% placeholder becomes the display name of the configured application type, e.g.
        // "Visit %site%" with display name "X" yields "Visit X".
        val siteLinkItem = ServiceLocator.authProvider.translations.getLabel(CodeKey.SiteLinkKey.key)
            .replace("%site%", ServiceLocator.services.settings.applicationType.displayName)
        val linkItem1 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Line1Key.key)
        val linkItem2 = ServiceLocator.authProvider.translations.getLabel(CodeKey.Line2Key.key)
        val buttonTitle = ServiceLocator.authProvider.translations.getLabel(CodeKey.ButtonTextKey.key)
        // The two message bodies are joined by a blank line, and the three link labels become a
        // dash list, e.g. "- A\n- B\n- C".
        val model = DualMessageDialogModel(
            message1Title,
            "$message1Body\n\n$message2Body",
            message2Title,
            "- $siteLinkItem\n- $linkItem1\n- $linkItem2",
            buttonTitle
        )
        binding.mbdCarrierRegistrationSectionComponent.bindUiModel(model)
        binding.mbdCarrierRegistrationSectionComponent.listener = this
        val rfqTitle = ServiceLocator.authProvider.translations.getLabel(CodeKey.ContactButtonKey.key)
        binding.listButton.text = rfqTitle
        // This button, labelled from ContactButtonKey, asks the view model for ShowAdAction, which
        // opens the ad details.
        binding.listButton.setOnClickListener {
            viewModel.showAdDetails()
        }
    }

    /**
     * MBDCarrierRegistrationComponentListener
     */
    override fun onButtonClick() {
        // Goes through the view model, which records the carrier sign-up event before publishing
        // ContactUsAction.
        viewModel.requestContactUs()
    }

    /**
     * RequestQuotationStep1Listener
     */
    override fun onNext() {
        // Pops the top back-stack entry, then tells the owning listener, if one is set, to close.
        activity?.supportFragmentManager?.popBackStack()
        listener?.onClose()
    }

    /**
     * RetryListener
     */
    override fun onRetry() {
        // Retry only pops the top back-stack entry and starts no new request.
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * ActionListener
     */
    override fun onAction() {
        viewModel.requestQuotation()
    }

    /**
     * BaseScreenFragment
     */
    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.authProvider.translations.getLabel(
            CodeKey.ToolbarTitleKey.key
        )
    }

    /**
     * State
     */
    override fun onRestored() {
        (activity?.supportFragmentManager?.findFragmentByTagDeep("RequestQuotationStep1Fragment_TAG") as? NavigationFragment)?.rootFragment?.let { root ->
            when(root) {
                is RequestQuotationStep1Fragment -> root.listener = this
            }
        }
        (activity?.supportFragmentManager?.findFragmentByTagDeep("ShippingServiceFragment_CONTACT_US_TAG") as? NavigationFragment)?.rootFragment?.let { root ->
            when(root) {
                is OptionsView -> root.setListener(this)
            }
        }
    }

    /**
     * Fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ShippingServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views with the view lifecycle; binding throws until
        // the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, and an action is
        // handled only when consume() returns non-null.
        viewModel.action.observe(viewLifecycleOwner) { value ->
            value?.consume()?.let { handleAction(it) }
        }
        setupContent()
    }

    companion object {
        /**
         * Stores the ad id under AD_ID, the key that the viewModel factory reads.
         */
        fun newInstance(adId: Int) = ShippingServiceFragment().apply {
            arguments = Bundle().apply {
                putInt("AD_ID", adId)
            }
        }
    }

}
