/*
 * Shows the carriers for one ad and turns the view model's output into UI. The fragment observes
 * three streams from `ShippingServiceViewModel`. State transitions become either the carrier list
 * or the failed-state component. One-shot actions open a web page or a contact screen. The loading
 * flag adds or removes a message overlay on the activity. Row taps and the retry icon are passed
 * back to the view model as calls.
 */
package app.shipping

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ServiceLocator
import failedstatemodel.FailedStateModel
import failedstatemodel.MBDFailedStateComponentListener
import app.filters.SpacingItemDecoration
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.extensions.showFragment
import app.message.MessageFragment
import app.ui.binding2.FragmentTransporterListingBinding
import app.widgets.Transition
import com.mbdiffusion.machineryzone.R
import keyed.codes.CodeKey

class ShippingServiceFragment : BaseScreenFragment(), Observer<Transition<ShippingServiceState>>,
  TransporterListingAdapterListener,
  MBDFailedStateComponentListener {
  
  private var _binding: FragmentTransporterListingBinding? = null
  /**
   * Valid only between `onCreateView` and `onDestroyView`; reading it outside that window throws.
   */
  private val binding
    get() = _binding!!
  
  override fun getToolbarTitle(context: Context): String =
    ServiceLocator.authProvider.translationRepository.resolve(
      CodeKey.TOOLBAR_TITLE.key
    )
  
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = FragmentTransporterListingBinding.inflate(inflater, container, false)
    return binding.root
  }
  
  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, so the binding is dropped here to stop it holding
    // destroyed views.
    _binding = null
  }
  
  /**
   * The ad id comes from the arguments set in `newInstance`. When there are no arguments,
   * `requireNotNull` throws on first access.
   */
  val viewModel by viewModels<ShippingServiceViewModel> {
    val adId = requireNotNull(arguments?.getInt(AD_ID))
    ShippingServiceViewModel.ShippingServiceViewModelFactory(adId)
  }
  
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.state.observe(viewLifecycleOwner, this)
    // An action is handled only when `consume()` returns a value.
    viewModel.actions.observe(viewLifecycleOwner) {
      it?.consume()?.also { action -> handleAction(action) }
    }
    viewModel.loading.observe(viewLifecycleOwner) {
      if (it) showLoadingFragment() else hideLoadingFragment()
    }
    // Loading starts only on first creation. After recreation the view model is kept, and its
    // LiveData replays the last state and loading flag.
    if (savedInstanceState == null) {
      viewModel.loadCarriers()
    }
    setupRetryButton()
  }
  
  private fun setupRetryButton() {
    with(binding.failedStateComponent) {
      listener = this@ShippingServiceFragment
      setup(
        FailedStateModel(
          ServiceLocator.authProvider.translationRepository.resolve(
            CodeKey.RETRY_BUTTON.key
          ),
          R.drawable.ic_retry
        )
      )
    }
  }
  
  private fun showLoadingFragment(msg: String? = null) {
    this.activity?.supportFragmentManager?.let { fm ->
      // Only add the loading overlay when none is shown yet
      fm.takeIf { it.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG) == null }
        ?.beginTransaction()
        ?.add(
          R.id.rootContainer,
          MessageFragment.newInstance(msg),
          NOTIFICATION_LOADING_FRAGMENT_TAG
        )
        // The carriers may have loaded before this add ran (hideLoadingFragment found no overlay then).
        ?.runOnCommit { if (viewModel.loading.value == false) hideLoadingFragment() }
        ?.commit()
    }
  }
  
  /**
   * Removes the overlay only if the tagged fragment is a `MessageFragment`; otherwise this does
   * nothing.
   */
  private fun hideLoadingFragment() {
    (this.activity?.supportFragmentManager?.findFragmentByTag(
      NOTIFICATION_LOADING_FRAGMENT_TAG
    ) as? MessageFragment)
      ?.let {
        this.activity?.supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
      }
  }
  
  private fun openUrl(url: String) {
    val httpReg = "http://"
    val httpsReg = "https://"
    var realUrl = url
    if (!url.startsWith(httpReg) && !url.startsWith(httpsReg)) {
      realUrl = "$httpReg$url"
    }
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(realUrl)))
  }
  
  private fun handleAction(action: ShippingAction) {
    when (action) {
      is ShippingAction.OpenUrl -> openUrl(action.url)
      is ShippingAction.ContactUs -> {
        // If no contact view can be created for this transporter option, the action is dropped and
        // nothing is shown.
        val optionsView = ServiceLocator.contactUs.create(action.type) ?: return
        this@ShippingServiceFragment.activity?.supportFragmentManager?.let { fm ->
          fm.showFragment(
            NavigationFragment.newInstance(optionsView.fragment),
            this.activity,
            CONTACT_US_TAG
          )
        }
      }
    }
  }
  
  /**
   * Any state other than `Error` or `Loaded` leaves the views untouched.
   */
  private fun renderState(state: ShippingServiceState) {
    if (state is ShippingServiceState.Error) {
      binding.transporterListing.visibility = View.GONE
      binding.failedStateComponent.visibility = View.VISIBLE
      // Resets the component's clicked flag as the error state is shown.
      binding.failedStateComponent.clicked = false
    } else if (state is ShippingServiceState.Loaded) {
      binding.transporterListing.visibility = View.VISIBLE
      binding.failedStateComponent.visibility = View.GONE
      this@ShippingServiceFragment.context?.let { ctx ->
        with(binding.transporterListing) {
          layoutManager = LinearLayoutManager(ctx)
          // Turns 15 dp into pixels; for example, a density of 2.0 gives 30 px of spacing.
          addItemDecoration(SpacingItemDecoration((15 * ctx.resources.displayMetrics.density).toInt()))
          // A new adapter is built from the loaded list on each `Loaded` render.
          adapter = TransporterListingAdapter(state.carriers.carriers, this@ShippingServiceFragment)
        }
      }
    }
  }
  
  override fun onContactClicked(position: Int) {
    // The position is the row's adapter position, which the view model uses as an index into the
    // loaded carrier list.
    viewModel.contactTransporter(position)
  }
  
  override fun onWebsiteClicked(position: Int) {
    viewModel.openWebsite(position)
  }
  
  override fun onChanged(t: Transition<ShippingServiceState>) {
    // Only the new state is rendered; the previous state in the transition is not used here.
    t.current?.also {
      renderState(it)
    }
  }
  
  override fun onIconClicked() {
    viewModel.retry()
  }
  
  companion object {
    private const val AD_ID = "AD_ID"
    private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
    private const val CONTACT_US_TAG = "ShippingServiceFragment_CONTACT_US_TAG"
    
    /**
     * The screen should be created here so that `AD_ID` is present when the view model factory
     * reads it.
     */
    fun newInstance(adId: Int): ShippingServiceFragment {
      val fragment = ShippingServiceFragment()
      val args = Bundle()
      args.putInt(AD_ID, adId)
      fragment.arguments = args
      return fragment
    }
  }
}
