/*
 * Shows one dealer's name, address, contacts, brands, website, description and showcase link, and
 * hides each section whose data is missing. The dealer and a flag arrive through newInstance. They
 * are kept in fields and serialized into the arguments, then copied into DealerDetailsViewModel in
 * onViewCreated, and bindDealer reads them only from the view model. setCollapsedState switches
 * the description between five lines and full length and stores the choice in the view model. The
 * map button shows a LocationMapFragment on the activity's fragment manager, and a result listener
 * pops it off the back stack again.
 */
package app.dealer

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.analytics2.XitiPageEvent
import app.analytics2.XitiTaggedEvent
import app.base.NavigationFragment
import app.base.ViewModelFragment2
import app.catalog.LabelProvider
import app.contact.ContactModel
import app.contact.ContactView
import app.core.ServiceLocator
import app.extensions.showFragment
import app.loader.MoshiProvider
import app.mapscreen.LocationMapFragment
import app.ui.binding2.DealerDetailsBinding
import app.util.capitalize
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import keyed.codes.CodeKey
import ui.chip.ChipFactory

class DealerDetailsFragment :
    ViewModelFragment2<DealerDetailsViewModel>(DealerDetailsViewModel::class.java) {

    /**
     * Valid only between onCreateView and onDestroyView; a read outside that window fails on the
     * !! check with a NullPointerException.
     */
    private val binding: DealerDetailsBinding get() = _binding!!
    private var _binding: DealerDetailsBinding? = null
    /**
     * Filled only by newInstance, so these are at their defaults whenever the fragment is
     * recreated; newInstance also writes them to the arguments, which a recreated fragment keeps.
     */
    private var dealer: ModelDealer? = null
    private var allAddressesSelected: Boolean = false

    override fun getToolbarTitle(context: Context): String =
        LabelProvider.getLabel(CodeKey.DealerDetailsTitle.key)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DealerDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not keep a destroyed view hierarchy while the fragment
        // itself outlives its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copy into the view model on first creation, and into the fresh view model of a
        // fragment restored after the app was killed, from the arguments. A retained view
        // model keeps its values.
        if (viewModel.dealer == null) {
            with(viewModel) {
                // The field wins when newInstance set it on this same instance; otherwise the
                // dealer is parsed back from the JSON under ARG_DEALER, and it stays null when
                // there are no arguments.
                this.dealer = this@DealerDetailsFragment.dealer ?: arguments?.getString(ARG_DEALER)
                    ?.let { MoshiProvider.moshi.adapter(ModelDealer::class.java).fromJson(it) }
                // getBoolean yields false for a missing key, so the field is used only when the
                // arguments bundle itself is null.
                this.allAddressesSelected = arguments?.getBoolean(ARG_ALL_ADDRESSES_SELECTED)
                    ?: this@DealerDetailsFragment.allAddressesSelected
            }
        }

        // Tied to viewLifecycleOwner, so the listener is dropped with the view and registered
        // again each time a view is created.
        registerMapResultListener()

        // savedInstanceState tells bindDealer whether to reset the description state or keep the
        // stored one.
        bindDealer(savedInstanceState)
    }

    /**
     * Stores plain fields, and the same values in the arguments for a fragment that Android
     * restores after killing the app; the view model carries them from here on.
     */
    private fun setArguments(dealer: ModelDealer, allAddressesSelected: Boolean) {
        this.dealer = dealer
        this.allAddressesSelected = allAddressesSelected
        arguments = bundleOf(
            ARG_DEALER to MoshiProvider.moshi.adapter(ModelDealer::class.java).toJson(dealer),
            ARG_ALL_ADDRESSES_SELECTED to allAddressesSelected
        )
    }

    private fun openUrl(url: String) {
        val newUrl = if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            "http://$url"
        } else {
            url
        }
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(newUrl)
        startActivity(i)
    }

    private fun addUserViews() {
        // Cleared first so rebinding does not stack duplicate contact rows; with no context or no
        // account users the container stays empty.
        binding.contactsContainer.removeAllViews()
        context?.let { context ->
            viewModel.dealer?.accountUsers?.forEach {
                val cv = ContactView(context)
                cv.bind(ContactModel(it, false))
                binding.contactsContainer.addView(cv)
            }
        }
    }

    private fun registerMapResultListener() {
        // Listens on the activity's fragment manager, where the map is shown, under
        // MAP_REQUEST_KEY, the key that is passed to LocationMapFragment below. Any result pops
        // back to and including the entry tagged MapFragment_TAG, which removes the map.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MAP_REQUEST_KEY,
            viewLifecycleOwner
        ) { _: String, _: Bundle ->
            activity?.supportFragmentManager?.popBackStack(MapFragment_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun bindDealer(savedInstanceState: Bundle?) {
        binding.tvDealerName.text = viewModel.dealer?.name
        binding.tvAddressTitle.text =
            LabelProvider.getLabel(CodeKey.AddressTitle.key)
        // Stays null when the dealer has no address; the map click handler captures whatever value
        // it ends up with.
        var mapAddressDescription: String? = null

        viewModel.dealer?.address?.let { address ->
            binding.tvAddress.apply {
                val street = address.street?.let { "$it\n" }
                // With this trailing comma the map label reads "S, Z C - K" once the remaining
                // parts are joined with spaces below.
                mapAddressDescription = address.street?.let { "$it," }
                val zip = (address.zipCode)
                val city = (address.city)
                val country = address.country?.let { "- $it" }

                // Example: street S, zip Z, city C and country K give S, a line break, then "Z C -
                // K". Null parts are skipped, and with no street there is no first line.
                text = "${street ?: ""}${listOfNotNull(zip, city, country).joinToString(" ")}"
            }
            // Single-line form of the address, shown on the map
            mapAddressDescription =
                listOfNotNull(
                    mapAddressDescription,
                    address.zipCode,
                    address.city,
                    address.country?.let { "- $it" }
                ).joinToString(" ")

        }
        // When all addresses are already selected the button is hidden, but its label and click
        // handler are still set.
        if (viewModel.allAddressesSelected) {
            binding.btnShowOnMap.visibility = View.GONE
        } else {
            binding.btnShowOnMap.visibility = View.VISIBLE
        }
        binding.btnShowOnMap.text =
            LabelProvider.getLabel(CodeKey.ShowOnMap.key)
        binding.btnShowOnMap.setOnClickListener {
            // The address is read again at click time, so with no address the click does nothing.
            viewModel.dealer?.address?.let { address ->
                val lmf = LocationMapFragment.newInstance(
                    address.latitude,
                    address.longitude,
                    mapAddressDescription, true, MAP_REQUEST_KEY
                )
                // NavigationFragment wraps the map, and MapFragment_TAG is the entry the result
                // listener pops back to.
                activity?.supportFragmentManager?.let{
                    it.showFragment(
                        NavigationFragment.newInstance(lmf),
                        activity,
                        MapFragment_TAG
                    )
                }
            }
        }
        addUserViews()

        binding.tvInformationTitle.text = LabelProvider.getLabel(CodeKey.InformationTitle.key)
        binding.tvBrandsTitle.text =
            LabelProvider.getLabel(CodeKey.BrandsTitle.key)
        // A null brand list hides the title and divider, while an empty list keeps them and adds
        // no chips. Chips are removed first so that rebinding does not duplicate them.
        viewModel.dealer?.brands?.let { brands ->
            val cg = binding.chipGroup
            cg.removeAllViews()
            brands.forEach { brand ->
                context?.let {
                    cg.addView(ChipFactory.createChip(it, brand.capitalize()))
                }
            }
        } ?: run {
            binding.tvBrandsTitle.visibility = View.GONE
            binding.dividerBrands.visibility = View.GONE
        }

        binding.tvWebsiteTitle.text =
            LabelProvider.getLabel(CodeKey.WebsiteTitle.key)
        viewModel.dealer?.webSite?.let { webSite ->
            binding.tvWebsite.text = webSite
            binding.tvWebsite.setOnClickListener {
                // Tracking runs only when the dealer has xitiParams; the link opens either way.
                viewModel.dealer?.xitiParams?.let {
                    ServiceLocator.appServices.tracker.track(XitiPageEvent(it))
                }
                openUrl(webSite)
            }
        } ?: run {
            binding.tvWebsiteTitle.visibility = View.GONE
            binding.tvWebsite.visibility = View.GONE
            binding.dividerWebsite.visibility = View.GONE
        }

        viewModel.dealer?.description?.let { description ->
            binding.tvDescription.text = description
            // Starting value only; the setCollapsedState call below decides the final line limit.
            binding.tvDescription.maxLines = COLLAPSED_MAX_LINES
            // Tapping the text itself toggles the same way as tapping the show more label.
            binding.tvDescription.setOnClickListener { v ->
                setCollapsedState(
                    binding.tvDescription,
                    COLLAPSED_MAX_LINES,
                    binding.tvShowMore,
                    binding.ivGradient
                )
            }
            binding.tvShowMore.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            // The flag is inverted here because setCollapsedState toggles it back
            if (savedInstanceState == null) {
                // On first creation the flag is forced to true and the call below flips it to
                // false, so the description opens collapsed. On a restore a stored false becomes
                // true and is flipped back to false, and a stored true likewise ends true, so the
                // user's choice survives.
                viewModel.descriptionExpanded = true
            } else {
                viewModel.descriptionExpanded = !viewModel.descriptionExpanded
            }
            setCollapsedState(binding.tvDescription, COLLAPSED_MAX_LINES, binding.tvShowMore, binding.ivGradient)
            binding.tvShowMore.setOnClickListener { v ->
                setCollapsedState(
                    binding.tvDescription,
                    COLLAPSED_MAX_LINES,
                    binding.tvShowMore,
                    binding.ivGradient
                )
            }
        } ?: run {
            binding.tvDescription.visibility = View.GONE
            binding.ivGradient.visibility = View.GONE
            binding.tvShowMore.visibility = View.GONE
            binding.dividerDescription.visibility = View.GONE
        }

        viewModel.dealer?.showCaseUrl?.let { url ->
            binding.tvShowcase.text =
                LabelProvider.getLabel(CodeKey.ShowcaseLink.key)
            binding.tvShowcase.setOnClickListener {
                // Same pattern as the website link, but tracked as an XitiTaggedEvent.
                viewModel.dealer?.xitiParams?.let {
                    ServiceLocator.appServices.tracker.track(XitiTaggedEvent(it))
                }
                openUrl(url)
            }

        } ?: run {
            binding.tvShowcase.visibility = View.GONE
        }
        // The Information header goes only when all four fields are null; an empty brands list
        // still counts as present.
        if (viewModel.dealer?.brands == null
            && viewModel.dealer?.webSite == null
            && viewModel.dealer?.description == null
            && viewModel.dealer?.showCaseUrl == null
        ) {
            binding.tvInformationTitle.visibility = View.GONE
            binding.dividerInformation.visibility = View.GONE
        }
    }

    /**
     * Expand or collapse the view.
     * @param textView Text to be collapsed/expanded
     * @param collapsedMaxLines Number of lines shown while collapsed
     * @param showMoreOrLess Label switched between "show more" and "show less"
     * @param image Gradient to be hidden/shown
     *
     */
    private fun setCollapsedState(
        textView: TextView,
        collapsedMaxLines: Int,
        showMoreOrLess: TextView?,
        image: ImageView?
    ) {
        // Each call flips descriptionExpanded. False expands the text to unlimited lines with the
        // gradient hidden, and true collapses it to collapsedMaxLines with an end ellipsis and the
        // gradient shown. The label always names the opposite action.
        if (!viewModel.descriptionExpanded) {
            textView.ellipsize = null
            textView.maxLines = Integer.MAX_VALUE
            image?.visibility = View.GONE
            showMoreOrLess?.text =
                LabelProvider.getLabel(CodeKey.ShowLess.key)
            viewModel.descriptionExpanded = true
        } else {
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.maxLines = collapsedMaxLines
            image?.visibility = View.VISIBLE
            showMoreOrLess?.text =
                LabelProvider.getLabel(CodeKey.ShowMore.key)
            viewModel.descriptionExpanded = false
        }
        // Animates the maxLines property of tvDescription toward the limit just set, over 200 ms.
        val animator = ObjectAnimator.ofInt(binding.tvDescription, "maxLines", textView.maxLines)
        animator.duration = 200
        animator.start()
    }

    companion object {
        /**
         * Number of description lines shown while collapsed.
         */
        private const val COLLAPSED_MAX_LINES = 5
        private const val ARG_DEALER = "DealerDetailsFragment_DEALER"
        private const val ARG_ALL_ADDRESSES_SELECTED = "DealerDetailsFragment_ALL_ADDRESSES_SELECTED"
        private const val MAP_REQUEST_KEY = "DealerDetailsFragment_MAP_REQUEST_KEY"
        /**
         * Back-stack tag shared by showFragment and by the pop in the result listener.
         */
        private const val MapFragment_TAG = "MapFragment_TAG"

        fun newInstance(dealer: ModelDealer, allAddressesSelected: Boolean): DealerDetailsFragment {
            val fragment = DealerDetailsFragment()
            // Calls the private two-parameter overload, not Fragment.setArguments(Bundle); that
            // overload fills the fields and the bundle together.
            fragment.setArguments(dealer, allAddressesSelected)
            return fragment
        }
    }
}
