/*
 * Runs the account screen: a user header, a tabbed pager of ad-listing pages (one page per account
 * ad type), an actions bar, a selection bar and a renew button, all driven by the presenter built
 * in createLogicController. User actions go to logicController, and results come back on two
 * view-model streams: viewEffect, which onChanged passes to renderState, and state, whose one-shot
 * events are consumed and passed to handleAction. Pages report to this fragment through the
 * AdListingNavigator and DataSource methods, and the attach, detach and resume callbacks refresh
 * the bars only for the current page. Binding-based members work only between onCreateView and
 * onDestroyView. Address and option editors are shown on the activity's fragment manager under a
 * tag and popped by that same tag.
 */
package app.account.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.mbdiffusion.machineryzone.R
import listings.ListAction
import listings.PageQuery
import ads.actionbar.AdActionsBarListener
import ads.actionbar.SelectionBarState
import account.adlisting.AccountAdListingFragment
import account.adlisting.AdListingNavigator
import account.adtabs.TabsPagerAdTypeAdapter
import app.account.databinding.FragmentAccountBinding
import accountoptions.AccountOptionsView
import accountoptions.EditOptionsFragment
import app.base.NavigationFragment
import app.base.ViewModelFragment
import app.base.launchOnEnter
import app.base.launchOnExit
import app.classified.ClassifiedAdCallback
import app.classified.ClassifiedDeleteListener
import app.classified.presenter.ClassifiedActions
import app.classified.presenter.ClassifiedPresenter
import app.classified.presenter.ViewEffect
import app.classified.presenter.ViewState
import app.classified.price.FormValue
import app.core.ServiceLocator
import editaddress.EditAddressFragment
import editaddress.EditAddressListener
import app.extensions.findFragmentByTagDeep
import app.listeners.AccountFragmentListener
import app.extensions.hideKeyboard
import app.extensions.showFragment
import keyed.codes.CodeKey
import app.ui.binding.ImageOptions
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import app.notification2.NotificationCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import components.NotificationComponentFragment
import components.NotificationUiModel
import app.options2.OptionSet
import app.registry.ServiceLocator as AccountDependencies
import app.ui.binding.loadDescriptor
import util.weak.weakReference
import app.widgets.Refreshable
import app.widgets.Transition
import app.zennovik.XitiEvents
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery

/**
 * Implements many callback interfaces so the same instance can be handed to the pager adapter, the
 * pages, the selection bar, the notification center, the editors and the presenter.
 */
class AccountFragment : ViewModelFragment<ClassifiedActions, AccountViewModel>(AccountViewModel::class.java),
        ViewPager.OnPageChangeListener,
        Observer<Transition<ViewEffect>>,
        AdListingNavigator,
        ClassifiedDeleteListener,
        NotificationCallback,
        EditAddressListener,
        TabsPagerAdTypeAdapter.DataSource,
        AccountOptionsView,
        AdActionsBarListener,
        Refreshable {

    /**
     * View binding used of XML file.
     */
    private var bindingOrNull: FragmentAccountBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView, which is
     * why onSaveInstanceState reads bindingOrNull instead.
     */
    private val binding: FragmentAccountBinding
        get() = bindingOrNull!!

    /**
     * Loading overlay controller.
     */
    private var overlayController: LoadingOverlay? = null

    /**
     * Adapter used to handle ViewPager element creation.
     */
    private var pagerAdapter: TabsPagerAdTypeAdapter? = null

    /**
     * Page fragment currently shown by the pager.
     */
    private val currentFragment: AccountAdListingFragment?
        get() {
            // A negative pager index is treated as the first page, for example -1 becomes 0.
            var index = binding.viewPager.currentItem
            if (index < 0) index = 0
            // Null while no adapter is set or no page fragment exists yet at that position.
            return pagerAdapter?.findFragmentByPosition(childFragmentManager, index)
        }

    /**
     * Listener to be passed by clients of this component.
     */
    var listener: ClassifiedAdCallback? by weakReference()

    init {
        // Enable screen flag at index 1
        flags.set(1, true)
    }

    /**
     * Updates the bottom padding of the current page from the heights of the visible
     * action button and selection bar.
     */
    private fun updateBottomOffset() {
        // A view not yet laid out reports a height of 0, so it is measured with an unspecified
        // spec (0, 0) to get its natural height.
        fun View.measureHeight(): Int {
            if (measuredHeight == 0) {
                measure(0, 0)
            }
            return measuredHeight
        }

        // A hidden view gives null and is left out of the maximum below.
        val buttonOffset = binding.renewButton.takeIf { it.isVisible }?.measureHeight()
        val barOffset = binding.selectionBar.takeIf { it.isVisible }?.measureHeight()
        // The padding is the largest visible height, not the sum. For example, a 120 px button and
        // an 80 px bar give 120, and with both hidden the value is 0.
        val targetOffset = listOf(buttonOffset, barOffset)
                .filterNotNull()
                .maxOrNull() ?: 0
        // Only the current page is padded; another page is padded when it becomes current and this
        // runs again.
        currentFragment?.updateBottomPadding(targetOffset)
    }

    /**
     * Updates the select button state.
     *
     * [fragment] Page fragment to get info from.
     */
    private fun updateSelectButton(fragment: AccountAdListingFragment) {
        val items = fragment.getCurrentClassifieds()
        // The same canApplyOptions check drives updateHeader, so the renew button is shown only
        // when the selection footer would not be.
        val isChecked = logicController.canApplyOptions(items)
        // Needs all three conditions: the page has results, nothing allows options to be applied,
        // and the page data is ready. For example, 5 results that are not ready keep the button
        // hidden.
        if (fragment.getResultsCount() != 0 && !isChecked && fragment.isDataReady()) {
            binding.renewButton.isVisible = true
        } else {
            binding.renewButton.isVisible = false
        }
        // Visibility may have changed, so the page padding is recomputed.
        updateBottomOffset()
    }

    /**
     * Updates header status based on selected items.
     */
    private fun updateHeader(fragment: AccountAdListingFragment) {
        val items = fragment.getCurrentClassifieds()
        val isChecked = logicController.canApplyOptions(items)
        // The count shown next uses the full result count when hasMoreItems is true (for example
        // 250 results) and otherwise the current items (for example 3).
        if (isChecked) showFooter()
        else hideFooter()

        // Get result count
        val total = if (fragment.hasMoreItems()) fragment.getResultsCount() else items.size

        // Update UI
        binding.selectionBar.bindModel(SelectionBarState(
                "${ServiceLocator.sManager.labels.getLabel(CodeKey.SelectedCount.key)} ($total)",
                selectionCancelText = ServiceLocator.sManager.labels.getLabel(CodeKey.WarningNegativeValue.key),
                adActionsBarModel = OptionSet(logicController.getStickyBarOptions(items,
                        fragment.getSortOptions()), fragment.hasPagingFlag())))
    }

    /**
     * Updates selection state based on selected fragment.
     */
    private fun updateSelectionState(fragment: AccountAdListingFragment) {
        // Update button states
        val isLoaded = fragment.isLoaded()
        // Disabled buttons are dimmed to half alpha; the Dismissed effect in renderState applies
        // the same look.
        binding.actionsBar.selectAllButton.isEnabled = isLoaded
        binding.actionsBar.selectAllButton.alpha = if (isLoaded) 1f else 0.5f
        val hasItems = fragment.hasResultItems()
        binding.actionsBar.selectionButton.root.isEnabled = hasItems
        binding.actionsBar.selectionButton.root.alpha = if (hasItems) 1f else 0.5f
        val hasFilters = fragment.hasFilters()
        binding.actionsBar.filterButton.root.isEnabled = hasFilters
        binding.actionsBar.filterButton.root.alpha = if (hasFilters) 1f else 0.5f

        // Update badge state
        val count = fragment.countFilters()
        // A count of zero clears the badge instead of showing "0".
        if (count > 0) {
            binding.actionsBar.filterButton.filterCount.text = count.toString()
        } else {
            binding.actionsBar.filterButton.filterCount.text = null
        }

        // Update summary data
        binding.actionsBar.summaryText.text = fragment.getResultsSummary()
        // The icon follows hasMoreItems, the same flag used as the all-selected value in
        // onOptionSelected.
        updateSelectAllIcon(fragment.hasMoreItems())
    }

    /**
     * Hides the selection bar and recomputes the page padding.
     */
    private fun hideFooter() {
        binding.selectionBar.isVisible = false
        updateBottomOffset()
    }

    /**
     * Used only by newInstance.
     */
    private fun applyListener(listener: ClassifiedAdCallback) {
        this.listener = listener
    }

    /**
     * Setups the view pager binding it to ViewPager elements:
     *  - Adapter.
     *  - Tab Layout.
     */
    private fun setupViewPager() {
        // Each call creates a fresh adapter, which replaces every page. The page change listener
        // added in setupViews stays on the ViewPager and is not added again.
        pagerAdapter = TabsPagerAdTypeAdapter(childFragmentManager,
                this, this@AccountFragment)

        // Setup view pager elements
        binding.viewPager.adapter = pagerAdapter
        // Reconnects the tabs to the new adapter; the tabs stay empty until TypesLoaded gives the
        // adapter its types.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Load types
        logicController.loadAccountTypes()
    }

    /**
     * Handle UI actions from the presenter.
     */
    private fun handleAction(action: ViewState) {
        // Handles each one-shot event once, after the observer in onViewCreated consumes it.
        when (action) {
            is ViewState.ShowEditClassified -> {
                // Nothing happens when no listener is set.
                listener?.openEditor(
                        adToEdit = action.ad,
                        editOptions = action.editOptions,
                        initialInsertionSection = null,
                        fromAdFragment = false)
            }

            // Resets the current page, hides the overlay and asks for the confirmation dialog.
            ViewState.Activated -> {
                currentFragment?.resetFragment()
                hideLoading()
                // showConfirmDialog does not take the state; it reads viewModel.state again to
                // choose its title.
                showConfirmDialog()
            }

            ViewState.Refreshed -> {
                currentFragment?.resetFragment()
                hideLoading()
                showConfirmDialog()
            }

            // refreshPager chooses between rebuilding the pager and resetting the current page.
            ViewState.Done -> {
                refreshPager()
                hideLoading()
            }

            is ViewState.ShowClassifiedIds -> {
                // Opens the address editor for these ids; onSave or onCancel closes it.
                showEditAddress(action.classifiedIds)
            }

            is ViewState.ShowAddressResults -> {
                // Any address errors are shown first, then the pager is rebuilt and types reload.
                action.results.messages?.let { showErrorMessages(it) }
                setupViewPager()
            }

            is ViewState.ShowBatchOptions -> {
                // run exposes the event's fields as the arguments.
                action.run {
                    showEditOptions(classifiedIds, allSelected, type, filters)
                }
            }

            is ViewState.Deleted -> {
                setupViewPager()
            }

            is ViewState.ShowRenewResults -> {
                // Re-enables the button that requestDeletion disabled.
                binding.renewButton.isEnabled = true
                action.results.messages?.let { showWarnings(it) }
                setupViewPager()
            }

            is ViewState.Loading -> {
                // Shows the loading overlay with the event's message, or the default style when
                // there is none.
                showErrorState(action.message)
            }
        }
    }

    private fun hideLoading() {
        overlayController?.hideLoading()
    }

    /**
     * Renders view state changes.
     */
    private fun renderState(state: ViewEffect) {
        // Renders persistent view effects delivered through onChanged.
        when (state) {
            is ViewEffect.Dismissed -> {
                // Dismissal disables and dims all three action buttons, hides the tabs and closes
                // the keyboard.
                binding.actionsBar.selectAllButton.isEnabled = false
                binding.actionsBar.selectAllButton.alpha = 0.5f
                binding.actionsBar.selectionButton.root.isEnabled = false
                binding.actionsBar.selectionButton.root.alpha = 0.5f
                binding.actionsBar.filterButton.root.isEnabled = false
                binding.actionsBar.filterButton.root.alpha = 0.5f
                binding.tabsContainer.isVisible = false
                activity?.hideKeyboard()
            }

            is ViewEffect.Failure -> {
                // A failed request re-enables the renew button and removes the overlay.
                binding.renewButton.isEnabled = true
                hideLoading()
            }

            is ViewEffect.TypesLoaded -> {
                hideLoading()

                // Tabs show only for two or more types: 0 types or 1 type hide them, and 3 types
                // show them.
                if (state.types.isNotEmpty()) {
                    if (state.types.size == 1) {
                        binding.tabsContainer.isVisible = false
                    } else {
                        binding.tabsContainer.isVisible = true
                    }
                } else {
                    binding.tabsContainer.isVisible = false
                }

                // The adapter gets the new type list; notifyDataSetChanged then makes the pager
                // rebuild its pages.
                pagerAdapter?.types = state.types
                pagerAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun requestDeletion() {
        // The button stays disabled until ShowRenewResults or Failure turns it back on, so
        // repeated taps send no further requests.
        binding.renewButton.isEnabled = false
        // Calls renewClassified with a default PageQuery.
        logicController.renewClassified(PageQuery())
    }

    /**
     * Updates select all button state
     *
     * [allAdsSelected] Whether all ads are selected or not.
     */
    private fun updateSelectAllIcon(allAdsSelected: Boolean) {
        // Picks the checked or unchecked select-all drawable.
        if (allAdsSelected) {
            binding.actionsBar.selectAllButton.setImageResource(R.drawable.ic_select_all_checked)
        } else {
            binding.actionsBar.selectAllButton.setImageResource(R.drawable.ic_select_all_unchecked)
        }
    }

    private fun registerNotificationListener() {
        // Registered on the activity's fragment manager, because the notification is shown there,
        // and tied to the view lifecycle.
        activity?.supportFragmentManager?.apply {
            // The request key matches smallModalKey in showNotification. Any result pops the
            // notification by its back stack name, together with every entry above it.
            setFragmentResultListener("AccountFragment_NOTIFICATION_REQUEST_KEY", viewLifecycleOwner,
                    FragmentResultListener { _, _ ->
                        this@AccountFragment.activity?.supportFragmentManager?.popBackStack(
                                "NotificationComponentFragment_TAG",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    })
        }
    }

    private fun setupViews() {
        // Setup user subcomponent
        binding.userHeader.apply {
            // The greeting label is followed by a comma, with the user's first name in its own
            // view.
            greeting.text = ServiceLocator.sManager.labels.getLabel(CodeKey.Greeting.key) + ","
            // Without a session or user the name text is null and shows empty.
            userName.text = ServiceLocator.sManager.session.session?.mainUser?.firstName
            // The avatar loads only when the fragment has a context and the user has a photo.
            context?.let { context ->
                ServiceLocator.sManager.session.session?.mainUser?.photo?.let { image ->
                    Glide.with(context)
                            .loadDescriptor(image)
                            .apply(ImageOptions.avatar())
                            .into(avatarImage)
                }
            }
        }

        // Setup pager
        pagerAdapter = TabsPagerAdTypeAdapter(childFragmentManager,
                this, this@AccountFragment)

        // Setup view pager elements
        binding.viewPager.adapter = pagerAdapter
        // The page change listener is added once for each view; setupViewPager does not add it
        // again.
        binding.viewPager.addOnPageChangeListener(this)
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        binding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Setup selection bar
        binding.selectionBar.listener = this@AccountFragment
        // The footer starts hidden until a selection makes updateHeader show it.
        hideFooter()

        // Setup actions bar
        binding.actionsBar.selectAllButton.setOnClickListener {
            // Passes the inverse of hasMoreItems, so each tap flips the flag that drives the
            // select-all icon.
            currentFragment?.let { it.setLoading(!it.hasMoreItems()) }
        }
        binding.actionsBar.selectionButton.root.setOnClickListener {
            currentFragment?.openSelectionSheet()
        }
        binding.actionsBar.filterButton.root.setOnClickListener {
            currentFragment?.openFilters()
        }

        // Setup bottom action button
        binding.renewButton.text = ServiceLocator.sManager.labels.getLabel(CodeKey.RenewAll.key)
        // Hidden until updateSelectButton decides to show it.
        binding.renewButton.isVisible = false
        binding.renewButton.setOnClickListener {
            // The analytics event is sent before the request.
            ServiceLocator.providers.analytics.track(XitiEvents.adminApp())
            requestDeletion()
        }
    }

    /**
     * Shows address edition.
     */
    private fun showEditAddress(classifiedIds: List<Int>) {
        // The editor reports back to this fragment. onCancel pops it by the same tag, used as the
        // back stack name.
        val f = EditAddressFragment.newInstance(classifiedIds, this)
        activity?.supportFragmentManager?.showFragment(f, activity, "EditAddressFragment_TAG")
    }

    /**
     * Shows error data updating address.
     */
    private fun showErrorMessages(messages: List<String>) {
        // Messages are joined one per line; the only button uses the Cancel label.
        showNotification(NotificationUiModel(
                null,
                title = ServiceLocator.sManager.labels.getLabel(CodeKey.AddressErrorTitle.key),
                message = messages.joinToString("\n"),
                button = ServiceLocator.sManager.labels.getLabel(CodeKey.Cancel.key))
        )
    }

    /**
     * Shows editing options.
     */
    private fun showEditOptions(
            classifiedIds: List<Int>,
            allSelected: Boolean,
            type: String,
            filters: LinkedHashMap<ModelFilter, FormValue>?
    ) {
        // With everything selected, no ids are passed, only the active filters, so the editor
        // works on everything those filters match. Otherwise the explicit ids are passed (for
        // example [4, 7, 9]) with null filters.
        val fragment = if (allSelected) {
            EditOptionsFragment.newInstance(emptyList(), allSelected, filters, type, this)
        } else {
            EditOptionsFragment.newInstance(classifiedIds, allSelected, null, type, this)
        }
        // Wrapped in a NavigationFragment; onRestored unwraps rootFragment to reattach the
        // listener.
        val wrapper = NavigationFragment.newInstance(fragment)
        // onRefresh pops this tag.
        activity?.supportFragmentManager?.showFragment(wrapper, activity, "EditOptionsFragment_TAG")
    }

    /**
     * Shows the loading overlay, with the given message if any.
     */
    private fun showErrorState(message: String?) {
        // A null message selects the default style.
        overlayController?.uiStyle = message?.let { LoadingStyle.createWithMessage(it) } ?: LoadingStyle.createDefault()
        overlayController?.showLoading()
    }

    /**
     * Shows a notification message.
     */
    private fun showNotification(notificationComponentUIModel: NotificationUiModel) {
        // smallModalKey must equal the key registered in registerNotificationListener, or the
        // result would not close the notification.
        val dialog = NotificationComponentFragment.newInstance(
                model = notificationComponentUIModel,
                smallModalKey = "AccountFragment_NOTIFICATION_REQUEST_KEY")
        // Added under its tag as back stack name, which the result listener pops to close it.
        activity?.supportFragmentManager?.showFragment(dialog, activity, "NotificationComponentFragment_TAG", false)
    }

    /**
     * Shows warning renew has been not correctly done.
     */
    private fun showWarnings(messages: List<String>) {
        // Same form as showErrorMessages, with the renew warning title.
        showNotification(NotificationUiModel(
                null,
                title = ServiceLocator.sManager.labels.getLabel(CodeKey.RenewWarningTitle.key),
                message = messages.joinToString("\n"),
                button = ServiceLocator.sManager.labels.getLabel(CodeKey.Cancel.key)
        ))
    }

    /**
     * Show a popup message.
     */
    private fun showConfirmDialog() {
        // Show confirmation popup
        val message = ServiceLocator.sManager.labels.getLabel(CodeKey.ConfirmMessage.key)
        // If the state is neither Refreshed nor Activated, show stays false and no dialog appears.
        var title = ""
        var show = false

        // Get current state
        val state = viewModel.state.value?.peek()
        // The current event is read with peek, not consume as in the observer.
        val isRefreshed = state is ViewState.Refreshed
        val isActivated = state is ViewState.Activated

        // Get values for selected state
        when {
            isRefreshed -> {
                title = ServiceLocator.sManager.labels.getLabel(CodeKey.RefreshedTitle.key)
                show = true
            }
            isActivated -> {
                title = ServiceLocator.sManager.labels.getLabel(CodeKey.ActivatedTitle.key)
                show = true
            }
        }

        // Show if needed
        if (show) {
            // No dialog is built when the fragment has no context.
            context?.let { context ->
                val builder = AlertDialog.Builder(context)
                // Not cancelable, so only the OK button closes it.
                builder.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(ServiceLocator.sManager.labels.getLabel(
                                CodeKey.Ok.key)) { dialogInterface, _ ->
                            dialogInterface.cancel()
                        }

                // Build dialog
                val alert = builder.create()
                alert.show()
            }
        }
    }

    /**
     * Shows the selection bar and recomputes the page padding.
     */
    private fun showFooter() {
        binding.selectionBar.isVisible = true
        updateBottomOffset()
    }

    /**
     * Pops the options editor through onRefresh before asking the presenter to activate the
     * options.
     */
    override fun onOptionsActivated(model: ModelActivateOptionsQuery) {
        onRefresh()
        logicController.activateOptions(model)
    }

    /**
     * Attachment of a page other than the current one is ignored.
     */
    override fun onFragmentAttached(fragment: AccountAdListingFragment) {
        if (fragment == currentFragment) {
            updateSelectionState(fragment)
            updateSelectButton(fragment)
        }
    }

    /**
     * Pops the address editor and every entry above it. onSave also uses this.
     */
    override fun onCancel() {
        activity?.supportFragmentManager?.popBackStack(
                "EditAddressFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Records the selected ad and type in the view model; isTypeEnabled, isTypeLoading and
     * onFragmentResumed read them.
     */
    override fun openAd(ad: ModelMyClassified, type: String) {
        listener?.onMyAdSelected(ad)
        viewModel.selectedAd = ad
        viewModel.selectedType = type

        // Clear pending classified on pages of other types
        val count = pagerAdapter?.count ?: return
        for (i in 0 until count) {
            val f = (pagerAdapter?.findFragmentByPosition(childFragmentManager, i))
            // A missing page gives a null type, so the clear call on it does nothing. Pages of the
            // selected type keep their pending ad.
            if (f?.getAdTypeName() != type) {
                f?.clearPendingClassified()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
        // Ignored
    }

    /**
     * With no page fragment yet, nothing updates here; onFragmentAttached updates the bars later.
     */
    override fun onPageSelected(position: Int) {
        val f = currentFragment ?: return
        updateSelectionState(f)
        updateHeader(f)
        updateSelectButton(f)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Ignored
    }

    /**
     * Determines if the type is loading or not.
     */
    override fun isTypeLoading(type: String): Boolean {
        // Only the first page's type can report loading, and only while no ad is selected. For
        // example, with a first page of "car", isTypeLoading("car") is true and "truck" is false.
        val adTypeName = pagerAdapter
                ?.findFragmentByPosition(childFragmentManager, 0)
                ?.getAdTypeName()
        return adTypeName == type && viewModel.selectedAd == null
    }

    /**
     * Resets only the current page.
     */
    fun resetFragment() {
        currentFragment?.resetFragment()
    }

    /**
     * Refreshes only the current page.
     */
    override fun refresh() {
        currentFragment?.refresh()
    }

    /**
     * Pops the options editor and every entry above it.
     */
    override fun onRefresh() {
        activity?.supportFragmentManager?.popBackStack(
                "EditOptionsFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Render state of screen.
     */
    override fun onChanged(transition: Transition<ViewEffect>) {
        // A transition with no current effect is skipped.
        transition?.current?.let { renderState(it) }
    }

    override fun onEnter() {
        // Passes an empty block to the current page's launchOnEnter.
        currentFragment?.launchOnEnter { }
    }

    /**
     * The services come from AccountDependencies, an alias of app.registry.ServiceLocator, which
     * is separate from the app.core ServiceLocator used for labels and the session.
     */
    override fun createLogicController(viewModel: AccountViewModel): ClassifiedActions {
        return ClassifiedPresenter(
                viewModel = viewModel,
                listener = this@AccountFragment,
                accountService = AccountDependencies.accountService,
                classifiedService = AccountDependencies.getClassifiedService())
    }

    /**
     * The ad is deleted only from the positive button. The dialog is cancelable, so back or an
     * outside tap closes it without deleting.
     */
    override fun onDeleteRequested(id: Int) {
        // Show confirmation popup
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(ServiceLocator.sManager.labels.getLabel(CodeKey.DeleteTitle.key))
                    .setMessage(ServiceLocator.sManager.labels.getLabel(CodeKey.DeleteMessage.key))
                    .setCancelable(true)
                    .setPositiveButton(ServiceLocator.sManager.labels.getLabel(
                            CodeKey.Delete.key)) { dialog, _ ->
                        logicController.deleteClassified(id)
                        dialog.cancel()
                    }
                    .setNegativeButton(ServiceLocator.sManager.labels.getLabel(
                            CodeKey.Cancel.key)) { dialog, _ ->
                        dialog.cancel()
                    }

            // Build dialog
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * When the current page has no results by the time the exit block runs, the account types are
     * reloaded.
     */
    override fun onExit() {
        currentFragment?.let { fragment ->
            fragment.launchOnExit {
                if (fragment.getResultsCount() == 0) {
                    logicController.loadAccountTypes()
                }
            }
        }
    }

    /**
     * Called when the selection bar is closed; it clears the current page's loading flag.
     */
    override fun onCloseAction() {
        currentFragment?.setLoading(false)
    }

    override fun navigateBack() {
        // Asks the listener, if any, to close.
        listener?.close()
    }

    override fun isRefreshing(): Boolean {
        // Reports true when there is no current page.
        val f = currentFragment ?: return true
        return f.isRefreshing()
    }

    override fun provideFragmentManager(): FragmentManager? {
        // The same child manager the adapter uses to find pages.
        return childFragmentManager
    }

    /**
     * Handles publish notifications.
     */
    override fun onNotification(notificationName: NotificationName, data: Any?) {
        // Only Publish rebuilds the pager; every other notification is ignored.
        when (notificationName) {
            is NotificationName.Publish -> {
                setupViewPager()
            }
            else -> {
                // Ignored
            }
        }
    }

    override fun onClose() {
        // Rebuilds the pager and reloads types.
        setupViewPager()
    }

    override fun onSave(classifiedIds: List<Int>, addressId: Int, accountUserIds: List<Int>) {
        // Closes the editor before sending the address update.
        onCancel()
        logicController.editAddress(classifiedIds, addressId, accountUserIds)
    }

    override fun refreshResults() {
        (listener as? AccountFragmentListener)?.showEmptyDetail()
    }

    override fun onRestored() {
        // Reattaches this fragment as listener to every page the child manager holds, then calls
        // each page's onRestored. onResume calls this before the bars update.
        childFragmentManager.fragments.forEach { f ->
            if (f is AccountAdListingFragment) {
                f.listener = this
                f.onRestored()
            }
        }

        // Re-attach the listener to an options editor that is already shown
        (activity?.supportFragmentManager?.findFragmentByTagDeep("EditOptionsFragment_TAG") as? NavigationFragment)?.rootFragment
                ?.let { it as? EditOptionsFragment }?.listener = this@AccountFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is not attached to the container here; the fragment manager adds it.
        bindingOrNull = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so binding reads from then on throw.
        bindingOrNull = null
    }

    override fun onResume() {
        super.onResume()
        // Pages and the options editor get their listener back before the bars update.
        onRestored()

        // The saved position is applied once, without animation, and then cleared so later resumes
        // keep the user's page. For example, a saved 2 reopens on the third tab.
        viewModel.selectedPosition?.toInt()?.let { position ->
            binding.viewPager.setCurrentItem(position, false)
            viewModel.selectedPosition = null
        }

        // Update state
        val f = currentFragment ?: return
        // Brings all bars in line with the current page; this is skipped when no page exists yet.
        updateSelectionState(f)
        updateHeader(f)
        updateSelectButton(f)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses bindingOrNull because this can be called after the view is destroyed.
        bindingOrNull?.let { viewModel.selectedPosition = it.viewPager.currentItem }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The overlay needs the root view, the parent fragment manager and the fragment's
        // lifecycle scope.
        super.onViewCreated(view, savedInstanceState)

        // Create overlay reference
        overlayController = LoadingOverlay(rootView = view,
                fragmentManager = parentFragmentManager,
                lifecycleScope = lifecycleScope)

        // Set up info
        if (savedInstanceState == null) {
            // Only on first creation: the empty detail is shown when a session exists, and account
            // types are requested either way.
            if (ServiceLocator.sManager.session.hasSession()) {
                parentListener?.showFragment(AccountEmptyDetailFragment.newInstance(),
                        "AccountEmptyDetailFragment_TAG")
            }
            logicController.loadAccountTypes()
        }

        // Setup view
        setupViews()

        // Register for notifications
        registerNotificationListener()

        // Register for refreshing any view
        NotificationCenterProvider.notificationCenter.observe(NotificationName.Publish,
                this@AccountFragment, this@AccountFragment)

        // Observe state events
        viewModel.viewEffect.observe(viewLifecycleOwner, this@AccountFragment)

        // Observe one-shot actions
        viewModel.state.observe(viewLifecycleOwner) { event ->
            val action = event?.consume()
            // A null event or a null result of consume is skipped; otherwise the event goes to
            // handleAction.
            action?.let { handleAction(it) }
        }
    }

    override fun onOptionSelected(option: ListAction) {
        // Sends the current page's items, its hasMoreItems flag as allSelected, its type and its
        // active filters.
        currentFragment?.let { f ->
            logicController.applyOption(
                    option = option,
                    selectedClassifieds = f.getCurrentClassifieds(),
                    allSelected = f.hasMoreItems(),
                    type = f.getAdTypeName(),
                    filters = f.getActiveFilters()
            )
        }
        // Runs even when there is no page: loading stops and the footer hides.
        currentFragment?.setLoading(false)
        hideFooter()
    }

    fun refreshPager() {
        // A page with exactly one result rebuilds the whole pager and reloads types. Any other
        // count only resets the page, and with no page (null is not 1) nothing happens.
        if (currentFragment?.getResultsCount() == 1) {
            setupViewPager()
        } else {
            currentFragment?.resetFragment()
        }
    }

    override fun isTypeEnabled(type: String): Boolean {
        // Since && binds tighter than ||, every type is enabled when an ad is selected or nothing
        // is selected. With only a type selected, just that type is enabled: selectedType "car"
        // enables "car" but not "truck".
        return viewModel.selectedAd != null || viewModel.selectedType == type
                || viewModel.selectedAd == null && viewModel.selectedType == null
    }

    override fun onFragmentDetached(fragment: AccountAdListingFragment) {
        // As on attach and resume, the bars are updated only for the current page.
        if (fragment != currentFragment) return
        // Unlike attach and resume, this updates the header, button and icon but not the button
        // enablement.
        updateHeader(fragment)
        updateSelectButton(fragment)
        updateSelectAllIcon(fragment.hasMoreItems())
    }

    override fun onFragmentResumed(fragment: AccountAdListingFragment) {
        if (fragment == currentFragment) {
            updateSelectionState(fragment)
            updateSelectButton(fragment)

            // Handle selection
            val type = viewModel.selectedType
            // Once the page of the selected type resumes, the selection is cleared, so
            // isTypeEnabled enables every type again.
            if (type == fragment.getAdTypeName()) {
                viewModel.selectedAd = null
                viewModel.selectedType = null
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of this view.
         * @return instance of this view.
         */
        fun newInstance(listener: ClassifiedAdCallback): AccountFragment {
            val f = AccountFragment()
            // The listener is set before the fragment is added. A fragment recreated by the system
            // through the no-argument constructor does not pass through here.
            f.applyListener(listener)
            return f
        }
    }
}
