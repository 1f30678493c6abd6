/*
 * Renders the account settings screen: it labels rows through the translation repository, shows or
 * hides the account rows by session state, and sends each row tap to a screen, an external URL, a
 * picker or a logout. The fragment asks SettingsAccountModel for state and currency changes. It
 * keeps the detail-pane flag in SettingsAccountViewModel so the flag survives recreation. New
 * screens go to parentListener first and fall back to the SettingsAccountListener given at
 * creation. A currency picked in the SelectionPresenter arrives in onItemSelected, and after
 * recreation onRestored finds that presenter by tag and registers the fragment again. The
 * configurator is opened with a result key, and its result pops the back stack.
 */
package settings.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.about.AboutFragment
import app.base.NavigationFragment
import app.base.ViewModelFragment
import app.catalog.LanguageConfig
import consent.ConsentManager
import app.contactus.ContactUsInput
import app.contactus.ContactUsPresenter
import app.core.IdRes
import app.extensions.dpToPx
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.featuretoggles.FeatureKey
import app.login.LoginFlowController
import keyed.codes.CodeKey
import app.ui.binding.ImageOptions
import app.ui.binding.loadDescriptor
import app.zennovik.XitiEvents
import com.bumptech.glide.Glide
import configurator.ui.ConfiguratorFragment
import transporter.TransporterOption
import app.account.databinding.SettingsAccountBinding
import app.core.ServiceLocator
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ModelCurrency
import app.classified.category.SelectableValue
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionPresenter
import item.selection.SelectionState
import notifications2.NotificationSettingsFragment
import okhttp3.HttpUrl

class SettingsAccountFragment : ViewModelFragment<SettingsAccountModel, SettingsAccountViewModel>(SettingsAccountViewModel::class.java), SelectionListener {

    /**
     * Sets the listener and detail flag directly on fields, not in arguments, so an instance the
     * system recreates starts with a null listener and showDetail true.
     */
    companion object Factory {
        fun create(listener: SettingsAccountListener?, showDetail: Boolean): SettingsAccountFragment {
            val instance = SettingsAccountFragment()
            instance.listener = listener
            instance.showDetail = showDetail
            return instance
        }
    }

    private var binding: SettingsAccountBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; outside
     * that window the !! throws NullPointerException.
     */
    private val views: SettingsAccountBinding get() = binding!!
    private var listener: SettingsAccountListener? = null
    /**
     * Created on the first currency tap, so the currency list is fetched from the model once per
     * fragment instance.
     */
    private val featureCurrency by lazy { SelectionController(logicController.getCurrencies()) }
    private var contactUsPrompt: ContactUsInput? = null
    /**
     * Defaults to true and is copied into the view model only on a fresh start; see onViewCreated.
     */
    private var showDetail = true

    fun setListener(listener: SettingsAccountListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager attaches the returned root.
        binding = SettingsAccountBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; any use of views after this throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Tracking is skipped while the fragment has no activity.
        if (activity != null) {
            ServiceLocator.services.tracker.track(XitiEvents.adminApp())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flags[1] = parentListener == null
        super.onViewCreated(view, savedInstanceState)
        // Runs before the rows get their labels and listeners, so rows that need a session are
        // shown or hidden from the first frame.
        updateAccountVisibility()
        views.titleText.text = ServiceLocator.repos.translations.resolve(CodeKey.Title.key)
        views.profileLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Profile.key)
        views.languageLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Language.key)
        views.passwordLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Password.key)
        views.emailLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Email.key)
        views.phoneLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Phone.key)
        views.addressLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Address.key)
        // The feature toggles row appears only when the model reports the Qa environment.
        views.layoutFeatures.visibility = if (logicController.isFeatureToggleVisible()) View.VISIBLE else View.GONE
        views.featureToggleLabel.text = "Feature toggles"
        views.cguLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Cgu.key)
        views.validationLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Validation.key)
        views.cgvLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Cgv.key)
        views.legalLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Legal.key)
        views.helpLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Help.key)
        views.refreshRow.text = ServiceLocator.repos.translations.resolve(CodeKey.Refresh.key)
        views.countryLabel.text = ServiceLocator.repos.translations.resolve(CodeKey.Country.key)
        views.currencyValue.text = logicController.getSelectedCurrency().code
        views.currencyRow.setOnClickListener { onCurrencyClick(it) }
        views.refreshRow.setOnClickListener { onRefreshClick(it) }
        views.notificationsRow.setOnClickListener { onNotificationsClick(it) }
        views.contactUsRow.setOnClickListener { onContactUsClick(it) }
        views.validationRow.setOnClickListener { onValidationClick(it) }
        views.versionRow.setOnClickListener { onVersionClick(it) }
        views.layoutFeatures.setOnClickListener { onFeaturesClick(it) }
        views.cguRow.setOnClickListener { onCguClick(it) }
        views.cgvRow.setOnClickListener { onCgvClick(it) }
        views.cgvPubRow.setOnClickListener { onCgvPubClick(it) }
        views.legalRow.setOnClickListener { onLegalClick(it) }
        views.helpRow.setOnClickListener { onHelpClick(it) }
        // Only on a fresh start: a restored instance does not send the contact-us prompt again,
        // and it does not overwrite detailVisible, which the view model kept, with the default
        // showDetail that a recreated fragment gets.
        if (savedInstanceState == null) {
            // The prompt is sent only for a logged-in user while NewContactUs is off; if
            // contactUsPrompt is still null the safe call does nothing.
            if (logicController.isLoggedIn() && !ServiceLocator.features.isEnabled(FeatureKey.NewContactUs)) {
                contactUsPrompt?.send()
            }
            viewModel.detailVisible = showDetail
        }
        // The key must match the one passed to ConfiguratorFragment.newInstance in openConfigurator.
        // Bound to viewLifecycleOwner, so it is dropped with the view.
        activity?.supportFragmentManager?.setFragmentResultListener("SettingsAccountFragment_CONFIGURATOR_KEY", viewLifecycleOwner) { key, bundle ->
            onConfiguratorResult(key, bundle)
        }
    }

    /**
     * Besides building the model, creates the contact-us presenter that onViewCreated may send.
     */
    override fun createLogicController(viewModel: SettingsAccountViewModel): SettingsAccountModel {
        contactUsPrompt = ContactUsPresenter()
        return SettingsAccountModel(viewModel)
    }

    override fun onRestored() {
        // parentFragmentManager throws when the fragment is not added, so the lookup is guarded.
        // It finds a restored picker by the tag used in showCurrencySelection, and the safe cast
        // ignores a missing or differently typed fragment.
        if (isAdded) {
            val selection = parentFragmentManager.findFragmentByTag("SettingsAccountFragment_COUNTRY_SELECTION_TAG") as? SelectionPresenter
            selection?.setListener(this)
        }
    }

    /**
     * Currency picking is single-choice, so only onItemSelected acts.
     */
    override fun onItemsSelected(items: List<SelectableValue>) {
    }

    /**
     * Receives the value picked in the picker from showCurrencySelection; any SelectableValue that
     * is not a ModelCurrency throws IllegalStateException.
     */
    override fun onItemSelected(item: SelectableValue) {
        if (item !is ModelCurrency) throw IllegalStateException("Item is not ModelCurrency")
        logicController.selectCurrency(item)
        // Read back from the model after selectCurrency, so the label shows the stored value.
        views.currencyValue.text = logicController.getSelectedCurrency().code
        refreshSettings()
    }

    fun setSelectionListener(selectionFeature: SelectionPresenter) {
        selectionFeature.setListener(this)
    }

    /**
     * When isTablet is false, asks the parent listener to popAll after a currency change; on
     * tablets nothing happens.
     */
    fun refreshSettings() {
        val loggedInFeatureSet = ServiceLocator.services.settings.isTablet
        if (!loggedInFeatureSet) {
            parentListener?.popAll()
        }
    }

    override fun getToolbarTitle(context: Context) = ServiceLocator.repos.translations.resolve(CodeKey.Settings.key)


    /**
     * Shows the refresh, profile and notification rows only when a session exists, and the account
     * switch row and user header also need restricted access. The container margins are reset to
     * zero when logged in; otherwise the top margin becomes 32dp.
     */
    private fun updateAccountVisibility() {
        val loggedIn = logicController.isLoggedIn()
        var layoutParams: LinearLayout.LayoutParams? = null
        if (loggedIn) {
            views.refreshRow.visibility = View.VISIBLE
            if (logicController.isAccountAccessRestricted()) {
                views.accountSwitchRow.visibility = View.VISIBLE
                // A comma is appended, so a greeting resolving to Hello shows Hello,
                views.userHeader.greeting.text = ServiceLocator.repos.translations.resolve(CodeKey.Greeting.key) + ","
                views.userHeader.firstName.text = ServiceLocator.repos.session.session?.mainUser?.firstName
                // The avatar loads only while a context exists and the main user has a photo;
                // otherwise the image view is left untouched.
                context?.let {
                    ServiceLocator.repos.session.session?.mainUser?.photo?.let { descriptor ->
                        Glide.with(it)
                            .loadDescriptor(descriptor)
                            .apply(ImageOptions.centerCrop())
                            .into(views.userHeader.avatar)
                    }
                }
            } else {
                views.accountSwitchRow.visibility = View.GONE
            }
            views.profileSection.visibility = View.VISIBLE
            views.notificationsRow.visibility = View.VISIBLE
            views.settingsContainer.setPadding(0, 0, 0, 0)
            // The safe cast leaves params that are not LinearLayout.LayoutParams unchanged.
            layoutParams = views.settingsContainer.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.setMargins(0, 0, 0, 0)
        } else {
            views.refreshRow.visibility = View.GONE
            views.accountSwitchRow.visibility = View.GONE
            views.profileSection.visibility = View.GONE
            views.notificationsRow.visibility = View.GONE
            context?.let { ctx ->
                layoutParams = views.settingsContainer.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.setMargins(0, ctx.dpToPx(32f).toInt(), 0, 0)
            }
        }
    }

    private fun onCurrencyClick(v: View) {
        showCurrencySelection()
    }

    /**
     * Refreshes row visibility, logs out through LoginFlowController, then tells the listener, in
     * that order.
     */
    private fun onRefreshClick(v: View) {
        updateAccountVisibility()
        LoginFlowController.logout()
        listener?.onRefresh()
    }

    private fun onNotificationsClick(v: View) {
        showNotificationsSettings()
    }

    private fun onContactUsClick(v: View) {
        contactUs()
    }

    private fun onValidationClick(v: View) {
        // A null URL makes the tap do nothing; the CGU, CGV, CGV_PUB and legal handlers follow the
        // same pattern.
        val url = LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.Validation)
        url?.let { openUrl(it) }
    }

    private fun onVersionClick(v: View) {
        showVersion()
    }

    private fun onFeaturesClick(v: View) {
        openConfigurator()
    }

    private fun onCguClick(v: View) {
        val url = LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.CGU)
        url?.let { openUrl(it) }
    }

    private fun onCgvClick(v: View) {
        val url = LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.CGV)
        url?.let { openUrl(it) }
    }

    private fun onCgvPubClick(v: View) {
        val url = LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.CGV_PUB)
        url?.let { openUrl(it) }
    }

    private fun onLegalClick(v: View) {
        val url = LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.Legal)
        url?.let { openUrl(it) }
    }

    /**
     * Opens the consent preferences, and only when the host is an AppCompatActivity.
     */
    private fun onHelpClick(v: View) {
        (activity as? AppCompatActivity)?.let { ConsentManager.showPreferences(it) }
    }

    private fun contactUs() {
        // Returns early when the contact-us factory gives no screen.
        val screen = ServiceLocator.contactUs.create(TransporterOption.AnyOption)?.fragment ?: return
        // The flag picks showFragment or showFragmentInContainer. Each call falls back to listener
        // when the parentListener call yields null, as it does when parentListener is null.
        if (viewModel.detailVisible) {
            parentListener?.showFragment(screen, "SettingsAccountFragment_CONTACT_US_TAG") ?: listener?.showFragment(screen, "SettingsAccountFragment_CONTACT_US_TAG")
        } else {
            parentListener?.showFragmentInContainer(screen, "SettingsAccountFragment_CONTACT_US_TAG") ?: listener?.showFragmentInContainer(screen, "SettingsAccountFragment_CONTACT_US_TAG")
        }
    }

    /**
     * Wraps the about screen in a NavigationFragment and shows it through the activity's fragment
     * manager rather than through either listener.
     */
    private fun showVersion() {
        val version = AboutFragment.newInstance()
        val container = NavigationFragment.newInstance(version)
        activity?.supportFragmentManager?.showFragment(container, activity, "VersionFragment_TAG")
    }

    private fun showNotificationsSettings() {
        val settings = NotificationSettingsFragment.newInstance()
        val container = NavigationFragment.newInstance(settings)
        activity?.supportFragmentManager?.showFragment(container, activity, "NotificationsSettingsFragment_TAG")
    }

    /**
     * One string serves as the result key passed to the configurator, the fragment tag, and the
     * key of the listener registered in onViewCreated. Adding the transaction to the back stack
     * lets onConfiguratorResult close the configurator with popBackStack.
     */
    private fun openConfigurator() {
        val fragment = ConfiguratorFragment.newInstance("SettingsAccountFragment_CONFIGURATOR_KEY")
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(IdRes.fragmentContainer, fragment, "SettingsAccountFragment_CONFIGURATOR_KEY")
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Ignores the key and bundle and pops the top back-stack entry, which is the configurator
     * openConfigurator added if nothing was pushed since.
     */
    private fun onConfiguratorResult(requestKey: String, bundle: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Converts the OkHttp URL to an Android Uri for any app that can view it; startActivity throws
     * ActivityNotFoundException when no app can.
     */
    private fun openUrl(url: HttpUrl) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.toString())
        startActivity(intent)
    }

    /**
     * Preselects the current currency on the lazily built controller and asks the selection
     * service for a presenter, passing an extra true on tablets. The presenter's dataSource is the
     * screen shown, under the tag that onRestored looks up.
     */
    private fun showCurrencySelection() {
        val item = SelectionState()
        item.view = featureCurrency
        item.setItem(logicController.getSelectedCurrency())
        val title = ServiceLocator.repos.translations.resolve(CodeKey.Country.key)
        val selectionFeature: SelectionPresenter = when (ServiceLocator.services.settings.isTablet) {
            false -> ServiceLocator.selection.createPresenter(title, null, item)
            true -> ServiceLocator.selection.createPresenter(title, null, item, true)
        }
        selectionFeature.setListener(this)
        val screen = selectionFeature.dataSource
        parentListener?.showFragmentInContainer(screen, "SettingsAccountFragment_COUNTRY_SELECTION_TAG") ?: listener?.showFragmentInContainer(screen, "SettingsAccountFragment_COUNTRY_SELECTION_TAG")
    }
}
