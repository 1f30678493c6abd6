/*
 * Hosts a three-tab pager of message folders (Main, Spam, Deleted) and coordinates the listing
 * fragments inside it with a shared selection bar, a top bar and a details pane. Each listing
 * reports back through the listener and data-source callbacks, and the fragment refreshes the top
 * bar and actions bar only for the page on screen. A fragment-scoped view model holds the saved
 * page index, the open message id and folder code, and one reload flag per folder. Action events
 * from that view model and navigation events from the activity-scoped MainViewModel are each
 * consumed once and routed to handleAction and handleNavigationAction. The binding exists only
 * between onCreateView and onDestroyView, so the UI helpers must run inside that window.
 */
package messages

import android.content.Context
import favorites.notifications
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import app.core.ServiceLocator
import app.account.ui.AccountEmptyDetailFragment
import app.adview.AdViewFragment
import app.analytics2.PlainEventAlpha
import app.base.BackPressHandler
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.classified.model.ModelClassified2
import app.classifieds.MessageLabel
import app.extensions.showFragment
import app.home3.MainViewModel
import app.home3.NavigationEvent
import listings.ListAction
import app.message.MessageFragment
import app.messages.TabsPagerMessagesAdapter
import app.messages2.MessageEvent
import app.options2.OptionSet
import app.ui.binding2.MessagesParentBinding
import ads.actionbar.AdActionsBarListener
import ads.actionbar.SelectionBarState
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import keyed.codes.CodeKey
import notification.NotificationState
import messages.listeners.MessagesListingListener

/**
 * Acts as the listener for every listing page, the data source for the pager adapter, the pager's
 * page listener, the actions-bar listener and the back-press handler.
 */
class MessagesParentFragment : BaseScreenFragment(), MessagesListingListener,
    TabsPagerMessagesAdapter.DataSource, ViewPager.OnPageChangeListener, AdActionsBarListener,
    BackPressHandler {

    /**
     * Scoped to this fragment, so it survives configuration changes and keeps the saved page index
     * and per-folder reload flags across view recreation.
     */
    private val viewModel: MessageActionViewModel by viewModels(
        factoryProducer = { MessageActionViewModel.ViewModelFactory() }
    )

    /**
     * Shared with the activity; its messagesEvents stream carries navigation requests aimed at
     * this screen.
     */
    private val navigationViewModel: MainViewModel by activityViewModels()

    private var pagerAdapter: TabsPagerMessagesAdapter? = null

    /**
     * Null outside the view lifecycle; requiredBinding throws IllegalStateException if it is read
     * while null.
     */
    private var binding: MessagesParentBinding? = null
    private val requiredBinding get() = checkNotNull(binding)

    /**
     * Looks up the listing for the selected page through the adapter. A negative currentItem is
     * treated as page 0, and the result is null if that page's fragment has not been created yet.
     */
    private val currentFragment: MessagesListingFragment?
        get() {
            val position = requiredBinding.messagesViewPager.currentItem
            return pagerAdapter?.findFragmentByPosition(
                childFragmentManager,
                position = if (position < 0) 0 else position
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // consume() yields each event at most once, so a re-attached observer does not replay an
        // event it has already handled.
        viewModel.actions.observe(viewLifecycleOwner) { e -> e?.consume()?.let { handleAction(it) } }
        navigationViewModel.messagesEvents.observe(viewLifecycleOwner) { e -> e?.consume()?.let { handleNavigationAction(it) } }

        // Only on a first creation, so restoring after recreation does not add a second empty
        // detail pane.
        if (savedInstanceState == null && ServiceLocator.services.settings.isTablet) {
            showEmptyAccountDetail()
        }

        setupTabs()
    }

    /**
     * Points each existing listing child back at this instance as its listener, then lets it
     * restore itself. It also runs on every onResume.
     */
    override fun onRestored() {
        childFragmentManager.fragments.forEach { f ->
            if (f is MessagesListingFragment) {
                f.listener = this
                f.onRestored()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MessagesParentBinding.inflate(inflater, container, false)
        return requiredBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        onRestored()

        // Restores the page saved in onSaveInstanceState without animation, then clears the value
        // so later resumes do not jump back to it.
        viewModel.lastId?.let {
            requiredBinding.messagesViewPager.setCurrentItem(it.toInt(), false)
            viewModel.lastId = null
        }

        currentFragment?.let {
            updateActionButtons(it)
            updateHeader(it)
        }

        // A notification that arrived while the screen was away is opened on resume.
        if (ServiceLocator.services.notifications.hasPendingState()) {
            openPendingMessage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The page index goes into the view model rather than outState. It is skipped when the
        // view is already gone.
        binding?.let { viewModel.lastId = it.messagesViewPager.currentItem }
        super.onSaveInstanceState(outState)
    }

    private fun handleAction(event: MessageEvent?) {
        when (event) {

            is MessageEvent.ErrorEvent -> {
                // An error is shown as a MessageFragment overlay; the next ListingUpdate removes
                // it.
                showLoadingFragment(event.message)
            }

            is MessageEvent.MessageTyped -> {
                // Returns silently if the current listing does not hold the message or its
                // classifiedId is not numeric.
                val message = currentFragment?.findMessageById(event.messageId) ?: return
                showClassifiedMessagesDialog(
                    ModelClassified2(
                        message.classifiedId.toIntOrNull() ?: return,
                        message.classifiedTitle
                    )
                )
            }

            is MessageEvent.ListingUpdate -> {
                removeLoadingFragment()

                // Marks both folders other than the current one as stale, then reloads any of them
                // whose listing already exists and clears its flag. The current listing only drops
                // the affected messages. For example, on Main with only the Spam page created,
                // Spam reloads now and Deleted keeps its flag, so onPageSelected reloads it when
                // shown.
                if (event.loadingListing) {
                    currentFragment?.messageTypeEnum?.apply {
                        var enableMain = false
                        var enableSpam = false
                        var enableDeleted = false

                        when (this) {
                            MessageType.Main -> {
                                enableSpam = true
                                enableDeleted = true
                            }

                            MessageType.Spam -> {
                                enableMain = true
                                enableDeleted = true
                            }

                            MessageType.Deleted -> {
                                enableMain = true
                                enableSpam = true
                            }

                            else -> {}
                        }

                        val selectedFragment = currentFragment
                        childFragmentManager.fragments.forEach { item ->
                            if (item !is MessagesListingFragment) {
                                return@forEach
                            }

                            if (item != selectedFragment) {
                                item.loadMessages(changeStateToLoading = true)
                                when (item.messageTypeEnum) {
                                    MessageType.Main -> enableMain = false
                                    MessageType.Spam -> enableSpam = false
                                    MessageType.Deleted -> enableDeleted = false
                                    else -> {}
                                }
                            } else {
                                selectedFragment?.removeMessages(event.messageIds)
                            }
                        }

                        // Folders still flagged here had no live fragment; isEnabledFor and
                        // onPageSelected read these flags.
                        viewModel.setFolderStates(enableMain, enableSpam, enableDeleted)
                    }
                }
            }

            null -> {}
        }
    }

    private fun handleNavigationAction(navigationEvent: NavigationEvent?) {
        when (navigationEvent) {
            is NavigationEvent.Show -> {
                // A Show event pops the whole parent back stack when it has entries; otherwise it
                // only refreshes the current listing.
                if (canPopBackStack()) {
                    popBackStack()
                } else {
                    navigateBack()
                }
            }

            else -> {}
        }
    }

    private fun openMessageDetails(messageId: Int, type: MessageType) {
        ServiceLocator.services.tracker.track(PlainEventAlpha)

        val messageDetailsFragment = MessageDetailsFragment.newInstance(messageId)
        parentListener?.showFragment(messageDetailsFragment, "MessageDetailsFragment_TAG")

        // These are read by isTrackingEnabled and isMessageTypeEnabled, and cleared in onLoadFailed
        // when that folder's listing closes.
        viewModel.currentId = messageId
        viewModel.searchText = type.code
    }

    /**
     * Finds the overlay by the tag used in showLoadingFragment on the activity's fragment manager,
     * and removes it if present.
     */
    private fun removeLoadingFragment() {
        (activity?.supportFragmentManager
            ?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? MessageFragment)
            ?.let {
                activity?.supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
            }
    }

    private fun selectTab(position: Int) {
        requiredBinding.messagesViewPager.currentItem = position
    }

    /**
     * commitNow makes the overlay present immediately, so a removal that follows can find it by
     * tag.
     */
    private fun showLoadingFragment(message: String?) {
        activity?.supportFragmentManager?.apply {
            beginTransaction()?.add(
                R.id.rootContainer,
                MessageFragment.newInstance(message),
                "NOTIFICATION_LOADING_FRAGMENT_TAG"
            )?.commitNow()
        }
    }

    /**
     * The top-bar checkbox icon mirrors the listing's isAllSelected flag.
     */
    private fun updateSelectAllIcon(allMessagesSelected: Boolean) {
        if (allMessagesSelected) {
            requiredBinding.adsTypeTopBar.selectAllIcon.setImageResource(R.drawable.marked)
        } else {
            requiredBinding.adsTypeTopBar.selectAllIcon.setImageResource(R.drawable.checkbox_unchecked)
        }
    }

    /**
     * Tab order matters: index 0 is Main, which updateTabTitle, isMessageTypeEnabled and onExit
     * rely on.
     */
    private fun setupTabs() {
        val authProvider = ServiceLocator.authProvider

        val firstTab = MessageLabel(
            label = authProvider.translations.resolve(CodeKey.MainFolderTitle.key),
            typeCode = MessageType.Main
        )
        val secondTab = MessageLabel(
            label = authProvider.translations.resolve(CodeKey.SpamFolderTitle.key),
            typeCode = MessageType.Spam
        )
        val thirdTab = MessageLabel(
            label = authProvider.translations.resolve(CodeKey.DeletedFolderTitle.key),
            typeCode = MessageType.Deleted
        )

        // Pages are built in childFragmentManager, which is also what fragmentManager() returns to
        // the adapter.
        pagerAdapter = TabsPagerMessagesAdapter(
            fragmentManager = childFragmentManager,
            dataSource = this,
            listener = this,
            tabsList = listOf(firstTab, secondTab, thirdTab)
        )

        requiredBinding.messagesViewPager.adapter = pagerAdapter
        requiredBinding.messagesViewPager.addOnPageChangeListener(this)
        requiredBinding.tabLayoutCategories.tabMode = TabLayout.MODE_FIXED
        requiredBinding.tabLayoutCategories.tabGravity = TabLayout.GRAVITY_FILL
        requiredBinding.tabLayoutCategories.setupWithViewPager(requiredBinding.messagesViewPager)

        requiredBinding.actionsBarComponent.listener = this

        // The actions bar starts hidden until a selection exists.
        hideLoadingContainer()

        requiredBinding.adsTypeTopBar.selectAllIcon.setOnClickListener {
            // Select-all sets the opposite of the listing's current isAllSelected value.
            currentFragment?.setAllSelected(
                !(currentFragment?.isAllSelected ?: false)
            )
        }

        requiredBinding.adsTypeTopBar.selectAllContainer.root.setOnClickListener {
            currentFragment?.openSelection()
        }

        requiredBinding.adsTypeTopBar.countContainer.root.setOnClickListener {
            currentFragment?.openFilters()
        }
    }

    /**
     * Going back from this screen only refreshes the current listing; it never leaves the screen.
     */
    private fun navigateBack() {
        currentFragment?.refresh()
    }

    /**
     * True only when the fragment is attached and the parent back stack has at least one entry.
     */
    private fun canPopBackStack(): Boolean {
        return !(!isAdded || parentFragmentManager.backStackEntryCount == 0)
    }

    private fun hideLoadingContainer() {
        requiredBinding.actionsBarComponent.visibility = View.GONE
        updateBottomInset()
    }

    /**
     * Popping entry 0 with POP_BACK_STACK_INCLUSIVE removes that entry and everything above it,
     * emptying the parent back stack.
     */
    private fun popBackStack() {
        if (!isAdded) {
            return
        }

        parentFragmentManager.getBackStackEntryAt(0).let {
            parentFragmentManager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Only the first (Main) tab shows a count. fromRead subtracts one for a message being opened
     * as unread: a count of 5 gives "title (4)", and a count of 1 gives the bare title.
     */
    private fun updateTabTitle(fromRead: Boolean) {
        var count = viewModel.getCount()
        if (fromRead) {
            count--
        }

        val title = pagerAdapter?.tabsList?.get(0)?.label ?: return
        val tab = requiredBinding.tabLayoutCategories.getTabAt(0) ?: return
        tab.text = if (count != 0) "$title (" + count + ")" else title
    }

    private fun showClassifiedMessagesDialog(modelClassifiedMessages: ModelClassified2) {
        val adViewFragment = AdViewFragment.newInstance(modelClassifiedMessages)
        activity?.apply {
            supportFragmentManager.showFragment(
                NavigationFragment.newInstance(adViewFragment),
                this,
                "MessagesParentFragment_AD_VIEW_KEY"
            )
        }
    }

    /**
     * The empty detail pane is shown only on tablets, through the parent's showFragment.
     */
    private fun showEmptyAccountDetail() {
        if (!ServiceLocator.services.settings.isTablet) {
            return
        }

        parentListener?.showFragment(
            AccountEmptyDetailFragment.newInstance(),
            "AccountEmptyDetailFragment_TAG",
        )
    }

    /**
     * Besides showing or hiding the bar, both this method and hideLoadingContainer recompute the
     * listing's bottom padding.
     */
    private fun showLoadingContainer() {
        requiredBinding.actionsBarComponent.visibility = View.VISIBLE
        updateBottomInset()
    }

    private fun openPendingMessage() {
        val services = ServiceLocator.services
        val notifications = services.notifications

        // Only message notifications are handled. The state is cleared before the message is
        // opened, so the next resume does not open it again.
        val state = notifications.getState() as? NotificationState.MessageState ?: return
        val messageId = state.messageId
        notifications.setState(null)

        val fragment = currentFragment
        fragment?.selectMessageById(messageId)

        // Falls back to the Main folder code when no listing is available.
        val messageType = fragment?.messageTypeEnum ?: MessageType.Main
        openMessageDetails(messageId, messageType)
    }

    /**
     * Pads the current listing by the actions bar's height while the bar is visible, and by 0
     * while it is gone.
     */
    private fun updateBottomInset() {
        val actionsBar = requiredBinding.actionsBarComponent
        val inset = if (actionsBar.visibility == View.VISIBLE) {
            measureHeight(actionsBar)
        } else {
            0
        }
        currentFragment?.updateBottomPadding(inset)
    }

    /**
     * A view that has just become visible may not have been laid out yet. Measuring with
     * UNSPECIFIED specs then gives its wrapped height instead of 0.
     */
    private fun measureHeight(view: View): Int {
        if (view.measuredHeight == 0) {
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }
        return view.measuredHeight
    }

    private fun updateHeader(fragment: MessagesListingFragment) {
        val messages = fragment.displayedMessages
        // The actions bar appears only when the view model finds a selection among the displayed
        // messages.
        if (viewModel.hasSelection(messages)) {
            showLoadingContainer()
        } else {
            hideLoadingContainer()
        }

        val translations = ServiceLocator.authProvider.translations
        // Shows totalCount while isAllSelected is true, otherwise the number of displayed
        // messages. Example: 12 displayed and a total of 40 gives "(40)" or "(12)".
        val actionsState = SelectionBarState(
            selectionNumberText = translations.resolve(CodeKey.SelectedItemsTitle.key) +
                    " (" + (if (fragment.isAllSelected) fragment.totalCount else messages.size) + ")",
            selectionCancelText = ServiceLocator.authProvider.translations
                .resolve(CodeKey.WarningNegativeKeys.key),
            adActionsBarModel = OptionSet(
                options = viewModel.getStickyBarOptions(
                    selectedClassifieds = messages,
                    multiSelectedStickyBarOptions = fragment.filterLabels
                ),
                optionsEnabled = fragment.isAllSelectable()
            )
        )
        requiredBinding.actionsBarComponent.bindModel(actionsState)
    }

    /**
     * Controls that do not apply are disabled and drawn at half opacity. The filter badge is blank
     * unless at least one filter is active.
     */
    private fun updateActionButtons(fragment: MessagesListingFragment) {
        val hasResultsState = fragment.hasResultsState()
        requiredBinding.adsTypeTopBar.selectAllIcon.isEnabled = hasResultsState
        requiredBinding.adsTypeTopBar.selectAllIcon.alpha = if (hasResultsState) 1f else 0.5f

        val hasSelectItems = fragment.hasItems
        requiredBinding.adsTypeTopBar.selectAllContainer.root.isEnabled = hasSelectItems
        requiredBinding.adsTypeTopBar.selectAllContainer.root.alpha = if (hasSelectItems) 1f else 0.5f

        val hasFilterItems = fragment.hasFilterItems
        requiredBinding.adsTypeTopBar.countContainer.root.isEnabled = hasFilterItems
        requiredBinding.adsTypeTopBar.countContainer.root.alpha = if (hasFilterItems) 1f else 0.5f

        val filterCount = fragment.countFilters()
        if (filterCount > 0) {
            requiredBinding.adsTypeTopBar.countContainer.countText.text = filterCount.toString()
        } else {
            requiredBinding.adsTypeTopBar.countContainer.countText.text = null
        }

        requiredBinding.adsTypeTopBar.title.text = fragment.totalCountText
        updateSelectAllIcon(fragment.isAllSelected)
    }

    override fun fragmentManager(): FragmentManager? = childFragmentManager

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Refreshes both bars for the new page. If the folder was flagged stale, it reloads once and
     * clears the flag.
     */
    override fun onPageSelected(position: Int) {
        val fragment = currentFragment ?: return
        updateActionButtons(fragment)
        updateHeader(fragment)
        fragment.messageTypeEnum?.let {
            if (viewModel.getFolderState(it)) {
                fragment.loadMessages(changeStateToLoading = true)
                viewModel.setFolderState(it, false)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Changes on a background page leave the bars alone, but still clear that folder's reload flag
     * and update the Main tab count.
     */
    override fun onSelectionChanged(fragment: MessagesListingFragment) {
        if (fragment == currentFragment) {
            updateActionButtons(fragment)
            updateHeader(fragment)
        }

        fragment.messageTypeEnum?.let {
            viewModel.setFolderState(it, false)
        }

        updateTabTitle(false)
    }

    override fun refresh(fragment: MessagesListingFragment) {
        if (fragment == currentFragment) {
            updateActionButtons(fragment)
            updateHeader(fragment)
        }
        updateTabTitle(false)
    }

    /**
     * Clears the open-message id and folder code only when they belong to this folder, which makes
     * isTrackingEnabled true for every folder again.
     */
    override fun onLoadFailed(fragment: MessagesListingFragment) {
        if (fragment == currentFragment) {
            updateActionButtons(fragment)

            if (viewModel.searchText == fragment.messageType) {
                viewModel.currentId = null
                viewModel.searchText = null
            }
        }
    }

    /**
     * On tablets, reloading the current page puts the empty detail pane back in place of any open
     * message.
     */
    override fun onLoadStarted(fragment: MessagesListingFragment) {
        if (!ServiceLocator.services.settings.isTablet) {
            return
        }

        if (fragment == currentFragment) {
            showEmptyAccountDetail()
        }
    }

    override fun isEnabledFor(type: MessageType): Boolean {
        return viewModel.getFolderState(type)
    }

    /**
     * True only when the first page exists, its type code matches, and no message id is set.
     */
    override fun isMessageTypeEnabled(type: String): Boolean {
        val fragment = pagerAdapter?.findFragmentByPosition(childFragmentManager, 0) ?: return false
        return fragment.messageType == type && viewModel.currentId == null
    }

    /**
     * False only when no message id is set and a folder code is set that differs from type; every
     * other combination is true.
     */
    override fun isTrackingEnabled(type: String): Boolean {
        return viewModel.currentId != null ||
                (viewModel.searchText == type) ||
                (viewModel.currentId == null && viewModel.searchText == null)
    }

    /**
     * Opening a message clears the highlighted message in the other folders' listings, so only one
     * folder shows one.
     */
    override fun onMessageSelected(message: ModelMessage, type: MessageType) {
        openMessageDetails(message.messageId, type)

        val count = pagerAdapter?.count ?: return
        for (index in 0..<count) {
            val item = pagerAdapter?.findFragmentByPosition(childFragmentManager, index)
            if (item?.messageTypeEnum != type) {
                item?.clearSelectedMessage()
            }
        }

        // An unread Main message lowers the Main tab count by one at once.
        if (!message.isRead && type == MessageType.Main) {
            updateTabTitle(true)
        }
    }

    /**
     * The action is sent only when the listing has a type code. Either way, select-all is then
     * reset and the actions bar hidden.
     */
    override fun onOptionSelected(option: ListAction) {
        currentFragment?.let { fragment ->
            fragment.messageType?.let {
                viewModel.onOptionSelected(
                    option = option,
                    selectedMessages = fragment.displayedMessages,
                    allSelected = fragment.isAllSelected,
                    type = it,
                    currentFilters = fragment.activeFilters,
                    sort = fragment.sortKey
                )
            }
        }
        currentFragment?.setAllSelected(false)
        hideLoadingContainer()
    }

    /**
     * With a notification pending, the pager returns to the Main tab.
     */
    override fun onExit() {
        if (ServiceLocator.services.notifications.hasPendingState()) {
            selectTab(0)
        }
    }

    override fun onCloseAction() {
        currentFragment?.setAllSelected(false)
    }

    override fun createToolbar(context: Context): ThemedToolbar = super.createToolbar(context).apply {
        navigationIcon = null
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.authProvider.translations
            .resolve(CodeKey.MessagesScreenTitle.key)
    }

    /**
     * Returns true and refreshes when the current listing is idle. It returns false if the
     * fragment is detached, no listing exists or the listing is refreshing, so the caller handles
     * the press.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) {
            return false
        }

        return currentFragment?.let {
            if (!it.isRefreshing()) {
                navigateBack()
                true
            } else {
                false
            }
        } ?: false
    }

    companion object {

        fun newInstance(): MessagesParentFragment {
            return MessagesParentFragment()
        }
    }
}
