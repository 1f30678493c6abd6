/*
 * Lists the transporters for one quotation, lets the user select carriers, request a quote and
 * open legal terms screens. The quotation id travels in the arguments to the view model factory,
 * and onViewCreated subscribes to the view model's state, loading, failure, selection and event
 * streams. Content states rebuild the list adapter, selection updates are pushed into that
 * adapter, and one-shot events become alert or info dialogs. Loading is shown as a message
 * fragment added to the parent's fragment manager under a fixed tag, and removed by popping that
 * manager's back stack. Answers from the alert and terms screens come back through fragment result
 * listeners.
 */
package app.quotation.transporter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.alertdialog.AlertDialogFragment
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.catalog.LabelProvider
import app.classifieds.ListItem
import app.session.SessionHandle
import failedstatemodel.FailedStateModel
import failedstatemodel.MBDFailedStateComponentListener
import app.extensions.addFragment
import app.extensions.showFragment
import app.filters.SpacingItemDecoration
import app.login.LoginFlowController
import app.message.MessageFragment
import app.core.ServiceLocator
import app.ui.binding2.RequestQuotationSelectionBinding
import app.util.weakRef
import app.widgets.Transition
import keyed.codes.CodeKey

class RequestQuotationSelectionFragment : BaseScreenFragment(),
    MBDFailedStateComponentListener,
    Observer<Transition<ScreenState>>,
    RequestQuotationAdapter.SelectionListener {

    private var binding: RequestQuotationSelectionBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because onDestroyView sets
     * binding back to null.
     */
    private fun getBinding() = binding!!

    /**
     * Bundle.getInt returns 0 for a missing key, so requireNotNull fails only when the fragment
     * has no arguments at all; newInstance always sets them.
     */
    private val viewModel: TransporterSelectionViewModel by viewModels(factoryProducer = {
        val quotationId = requireNotNull(arguments?.getInt(QUOTATION_ID))
        TransporterSelectionViewModel.Factory(quotationId)
    })

    private fun closeParentDialog() {
        parentListener?.popAll()
    }

    private val infoDialogHelper = LoginFlowController()

    /**
     * Called only by the success alert's result listener; while it is null, a positive answer to
     * that alert does nothing.
     */
    var listener: TransporterItem? by weakRef()

    /**
     * Only ShowAlertWithKey uses REQUEST_SEND_SUCCESS_KEY, so only that alert's positive button
     * reaches listener.onClicked; ShowAlert uses the generic key, which nothing here listens to.
     */
    private fun handleAction(action: TransporterAction) {
        when (action) {
            is TransporterAction.ShowAlertWithKey -> showAlert(
                action.title,
                action.text,
                action.positiveButton,
                REQUEST_SEND_SUCCESS_KEY
            )
            is TransporterAction.ShowAlert -> showAlert(
                action.title,
                action.text,
                action.positiveButton
            )
            is TransporterAction.ShowInfo -> showInfoDialog(action.infoText)
        }
    }

    /**
     * popBackStackImmediate removes the top entry of the parent's back stack, not the tagged
     * fragment itself; the tag lookup only decides whether to pop at all.
     */
    private fun hideLoading() {
        parentListener?.let { parent ->
            parent.parentFragmentManager.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG)?.also {
                parent.parentFragmentManager.popBackStackImmediate()
            }
        }
    }

    private fun handleState(state: ScreenState) {
        when (state) {
            ScreenState.Empty -> {
                // Resets the error view's clicked flag so the retry view starts fresh when the
                // screen holds no content.
                getBinding().errorView.clicked = false
            }
            is ScreenState.Content -> {
                showTransporters(state.items)
            }
        }
    }

    /**
     * Both listeners are tied to viewLifecycleOwner, so they are dropped in onDestroyView and
     * registered again with each new view.
     */
    private fun registerResultListeners() {
        // Same manager and key that showAlert uses for ShowAlertWithKey dialogs.
        parentFragmentManager.setFragmentResultListener(
            REQUEST_SEND_SUCCESS_KEY,
            viewLifecycleOwner
        ) { _, result ->
            if (AlertDialogFragment.isPositiveResult(result))
                listener?.onClicked()
        }
        // Listens on the activity's manager because onTermsToggled shows the terms screens there.
        // Any result under this key closes the whole parent dialog, whatever its content.
        activity?.supportFragmentManager?.setFragmentResultListener(
            LEGAL_TERMS_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            closeParentDialog()
        }
    }

    /**
     * Each Content state builds a new adapter seeded with the current hasSelection value, or false
     * if the view model has not set one yet.
     */
    private fun showTransporters(items: List<ListItem>) {
        getBinding().recyclerView.adapter = RequestQuotationAdapter(
            items,
            viewModel.hasSelection.value ?: false,
            this
        )
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().recyclerView.addItemDecoration(
            SpacingItemDecoration(
                55,
                requireContext()
            )
        )
    }

    private fun setupErrorView() {
        with(getBinding().errorView) {
            listener = this@RequestQuotationSelectionFragment
            setup(
                FailedStateModel(
                    text = LabelProvider.getLabel(CodeKey.Retry.key),
                    icon = R.drawable.ic_retry
                )
            )
        }
    }

    /**
     * The hasSelection and selectedCount observers reach the list through the adapter cast. Until
     * a Content state has installed an adapter the cast yields null, so those updates are skipped;
     * the new adapter then reads only hasSelection.
     */
    private fun observeViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner, this)
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) showLoadingDialog() else hideLoading()
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) { failed ->
            if (failed) {
                getBinding().recyclerView.visibility = View.GONE
                getBinding().errorView.visibility = View.VISIBLE
            } else {
                getBinding().recyclerView.visibility = View.VISIBLE
                getBinding().errorView.visibility = View.GONE
            }
        }
        viewModel.hasSelection.observe(viewLifecycleOwner) { submitIsEnabled ->
            val adapter = getBinding().recyclerView.adapter as? RequestQuotationAdapter
            adapter?.setValidationEnabledFlag(submitIsEnabled)
        }
        viewModel.selectedCount.observe(viewLifecycleOwner) { transportersSelectedNumber ->
            val adapter = getBinding().recyclerView.adapter as? RequestQuotationAdapter
            adapter?.setNumberOfCarriers(transportersSelectedNumber)
        }
        // consume() hands out each event once, so a view recreated after rotation does not replay
        // an alert it already showed.
        viewModel.events.observe(viewLifecycleOwner) {
            it?.consume()?.let { event -> handleAction(event) }
        }
    }

    /**
     * Dialogs cannot be cancelled and have no negative button. If the fragment is not attached,
     * the dialog is dropped rather than shown.
     */
    private fun showAlert(title: String, text: String, positiveButton: String, key: String? = null) {
        val dialog = AlertDialogFragment.newInstance(
            key ?: ALERT_COMPONENT_REQUEST_KEY,
            title,
            text,
            positiveText = positiveButton,
            negativeText = null,
            isCancelable = false
        )
        if (isAdded) {
            dialog.show(parentFragmentManager, null)
        }
    }

    private fun showLoadingDialog() {
        parentListener?.also {
            // The tag check keeps a second loading fragment from being stacked while one is
            // already shown.
            if (it.parentFragmentManager.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG) == null) {
                it.parentFragmentManager.addFragment(
                    MessageFragment.newInstance(null),
                    NOTIFICATION_LOADING_FRAGMENT_TAG,
                    // Added at once, so that the carriers' answer, which may come before an async add runs, finds and removes it.
                    executePendingTransactions = true
                )
            }
        }

    }

    /**
     * When the info dialog finishes, its completion calls viewModel.submit, so dismissing the info
     * sends the pending request.
     */
    private fun showInfoDialog(infoText: String) {
        activity?.let { activity ->
            activity.supportFragmentManager.let {
                infoDialogHelper.showLogin(
                    fragmentManager = it,
                    activity = activity,
                    infoText = infoText,
                    completion = {
                        viewModel.submit()
                    }
                )
            }
        }
    }

    override fun onChanged(t: Transition<ScreenState>) {
        // A transition with no current state is ignored.
        t.current?.let { handleState(it) }
    }

    /**
     * Worked cases: termsId 10 opens the typed terms session for this screen, termsId 11 opens the
     * general session under the same key, and null or any other id, e.g. 3, toggles the carrier at
     * that position. Both terms screens answer through LEGAL_TERMS_KEY.
     */
    override fun onTermsToggled(position: Int, termsId: Int?) {
        if (termsId != null && termsId == CODE_RFQ_MAIN) {
            val session = ServiceLocator.instance.legalTerms.getSessionOfType(
                LEGAL_TERMS_KEY,
                SessionHandle.SessionType.TransportRequestSelection
            ).controller
            val i = NavigationFragment.newInstance(session)
            activity?.supportFragmentManager?.showFragment(
                i,
                activity,
                LEGAL_TERMS_KEY
            )
        } else
            if (termsId != null && termsId == CODE_TRANSPORT_CHECKBOX) {
                val session = ServiceLocator.instance.legalTerms.getSession(LEGAL_TERMS_KEY).controller
                val i = NavigationFragment.newInstance(session)
                activity?.supportFragmentManager?.showFragment(
                    i,
                    activity,
                    LEGAL_TERMS_KEY
                )
            } else
                viewModel.toggleSelection(position)
    }


    override fun getToolbarTitle(context: Context): String {
        return LabelProvider.getLabel(CodeKey.Title.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RequestQuotationSelectionBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupErrorView()
        registerResultListeners()
        // Loads only on first creation. After a configuration change the fragment-scoped view
        // model is retained, and the observers replay its last state.
        if (savedInstanceState == null)
            viewModel.loadTransporters()

    }

    override fun onNextClicked() {
        // The adapter's next button asks the view model for the quote; the outcome comes back
        // through the events stream.
        viewModel.requestQuote()
    }

    override fun onIconClicked() {
        // Reloads the list; success or failure arrives through uiState and loadFailed, which
        // switch between list and error view.
        viewModel.reload()
    }

    companion object {
        private const val QUOTATION_ID = "QUOTATION_ID"
        private const val REQUEST_SEND_SUCCESS_KEY = "RequestQuotationSelectionFragment_REQUEST_SEND_SUCCESS_KEY"
        private const val LEGAL_TERMS_KEY = "RequestQuotationSelectionFragment_LEGAL_TERMS_KEY"
        /**
         * showLoadingDialog and hideLoading find the loading fragment in the parent's manager by
         * this shared tag.
         */
        private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        private const val ALERT_COMPONENT_REQUEST_KEY = "MBDAlertComponent_REQUEST_KEY"

        // Terms ids reported by the adapter that open the legal terms screen
        private const val CODE_RFQ_MAIN = 10
        private const val CODE_TRANSPORT_CHECKBOX = 11

        /**
         * The only place QUOTATION_ID is written. A fragment created without this method has no
         * arguments, and the view model factory fails.
         */
        fun newInstance(quotationId: Int): RequestQuotationSelectionFragment {
            val myFragment = RequestQuotationSelectionFragment()

            val args = Bundle()
            args.putInt(QUOTATION_ID, quotationId)
            myFragment.arguments = args

            return myFragment
        }
    }
}
