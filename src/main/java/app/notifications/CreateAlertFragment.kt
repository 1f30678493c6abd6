/*
 * Builds a screen for creating a search alert. It shows the search query read-only, takes a title,
 * and lets the user switch push alerts and a delivery frequency on or off before submitting. Taps
 * and toggles write into fields of NotificationsViewModel, and submitting hands those fields to
 * createAlert. State comes back as Transition pairs: updateContentVisibility first undoes what the
 * previous state showed, then handleState applies the current one. The current state can show a
 * loading overlay, sync the toggles, pass a loaded alert to the listener, or swap the form for a
 * retry panel. On a first start, initialize (through newInstance) must run before onViewCreated,
 * because initialQuery is lateinit.
 */
package app.notifications

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.extensions.hideKeyboard
import app.message.MessageFragment
import app.ui.binding2.CreateAlertBinding
import app.util.capitalize
import app.util.weakRef
import alert.favorite.AlertEvent
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelSearchQuery
import app.alerts.listeners.AlertDialogListener as CreateAlertListener
import keyed.codes.CodeKey
import failedstatemodel.FailedStateModel
import failedstatemodel.MBDFailedStateComponentListener
import notifications.NotificationCategory
import notifications.NotificationsState
import app.widgets.Transition

/**
 * The fragment is its own state observer, title text watcher, alert-toggle listener and retry
 * listener, so every callback below runs on this instance.
 */
class CreateAlertFragment :
    BaseScreenFragment(),
    Observer<Transition<AlertEvent>>,
    TextWatcher,
    CompoundButton.OnCheckedChangeListener,
    MBDFailedStateComponentListener {

    /**
     * Set only between onCreateView and onDestroyView; requireBinding throws with a null pointer
     * error outside that window.
     */
    private var binding: CreateAlertBinding? = null
    private val viewModel by viewModels<NotificationsViewModel> { NotificationsViewModel.NotificationsViewModelFactory() }
    /**
     * Held through weakRef, so it can turn null; every use calls it with ?. and does nothing in
     * that case.
     */
    var listener: CreateAlertListener? by weakRef()
    /**
     * Read only when there is no saved state; after recreation the query comes from the view model
     * and this stays unset.
     */
    private lateinit var initialQuery: ModelSearchQuery

    fun initialize(
        listener: CreateAlertListener,
        query: ModelSearchQuery
    ) {
        this.listener = listener
        this.initialQuery = query
    }

    private fun requireBinding(): CreateAlertBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            CreateAlertBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getState.observe(viewLifecycleOwner, this)

        // On recreation the view model, which outlives configuration changes, already holds the
        // query and settings, so neither is seeded or reloaded again.
        if (savedInstanceState == null) {
            viewModel.searchQuery = initialQuery
            viewModel.loadNotificationSettings()
        }

        // The two toggles differ: alertToggle goes to onCheckedChanged, which ignores changes made
        // in code, while frequencyToggle goes to handleAlertToggle, which also runs when
        // handleState sets isChecked.
        requireBinding().alertCreateEdit.alertToggle.setOnCheckedChangeListener(this)
        requireBinding().alertCreateEdit.frequencyToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            handleAlertToggle(buttonView, isChecked)
        }
        requireBinding().alertCreateEdit.frequencyButton.setOnClickListener {
           onFrequencyButtonClick(it)
        }
        ServiceLocator.run {
            requireBinding().tvFormTitleCreateAlert.text = LabelProvider.getLabel(CodeKey.CodeJ1.key).plus("*")
            requireBinding().tvFormCriteriaCreateAlert.text = LabelProvider.getLabel(CodeKey.CodeI1.key)
            requireBinding().tvFormMessage.text = LabelProvider.getLabel(CodeKey.CodeG1.key)
            requireBinding().createAlertButton.text = LabelProvider.getLabel(CodeKey.CodeK3.key)
            requireBinding().alertCreateEdit.frequencyLabel.text = LabelProvider.getLabel(CodeKey.CodeV8.key)
            requireBinding().alertCreateEdit.frequencyHint.text = LabelProvider.getLabel(CodeKey.CodeM4.key)
        }
        requireBinding().let {
            it.titleInput.addTextChangedListener(this)
            // The criteria field only displays searchQuery.toString(); the user cannot edit it,
            // and submit reads the query from the view model.
            it.criteriaInput.isFocusable = false
            it.criteriaInput.isEnabled = false
            viewModel.searchQuery?.let { searchQuery ->
                it.criteriaInput.setText(searchQuery.toString())
            }
            it.createAlertButton.setOnClickListener(this::onSubmitClick)
        }

        // A retry on the failed-state panel comes back through onIconClicked, which reloads the
        // notification settings.
        requireBinding().mbdFailedStateComponent.listener = this
        requireBinding().mbdFailedStateComponent.bindModel(
            FailedStateModel(
                LabelProvider.getLabel(CodeKey.CodeR4.key),
                R.drawable.ic_retry
            )
        )


        // The button starts disabled unless the title already holds text, such as text restored
        // with the view.
        updateSubmitEnabled()
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            this.navigationIcon = loadNavigationIcon(context)
            this.setNavigationOnClickListener(this@CreateAlertFragment::onNavigationClick)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getToolbarTitle(context: Context): String {
        return LabelProvider.getLabel(CodeKey.CodeK1.key)
    }

    /**
     * Turning on sets Instant only when no frequency is chosen yet, so an earlier choice survives
     * off-and-on toggling only while the toggle stays on; turning off clears the frequency, so
     * createAlert then receives null.
     */
    private fun handleAlertToggle(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        viewModel.isEnabled = isChecked
        if (isChecked) {
            if (viewModel.frequency == null) {
                setFrequency(AlertFrequency.Instant)
                updateFrequencyButtonText()
            }
        } else {
            setFrequency(null)
        }

        requireBinding().alertCreateEdit.frequencyButton.visibility =
            if (isChecked) View.VISIBLE else View.GONE
    }

    private fun onFrequencyButtonClick(it: View) {
        showFrequencyDialog()
    }

    private fun onSubmitClick(it: View) {
        // Without a query nothing is sent. pushAlert comes from alertToggle through isActive,
        // independent of the frequency toggle.
        val query = viewModel.searchQuery ?: return
        viewModel.createAlert(
            title = requireBinding().titleInput.text.toString(),
            query = query,
            frequency = viewModel.frequency,
            pushAlert = viewModel.isActive
        )
        activity?.hideKeyboard()
    }

    override fun onIconClicked() {
        viewModel.loadNotificationSettings()
    }

    private fun showFrequencyDialog() {
        // The checked item is found by label text: a frequency whose text equals labels[2] gives
        // selectedIndex 2.
        val frequencies = AlertFrequency.getAll().toTypedArray()
        val labels = frequencies.map { it.text.orEmpty() }.toTypedArray()
        // -1 when the current frequency is not in the list, leaving no item checked
        viewModel.selectedIndex = labels.indexOfFirst { it == (viewModel.frequency as? SelectableValue)?.text }
        val builder: AppCompatAlertDialog.Builder = AppCompatAlertDialog.Builder(requireContext())
        builder.setTitle(
            ServiceLocator.run {
                LabelProvider.getLabel(CodeKey.CodeH1.key)
            }
        )
            .setSingleChoiceItems(labels, viewModel.selectedIndex) { _, which ->
                onFrequencySelected(which)
            }
            .setCancelable(true)
            .setPositiveButton(
                ServiceLocator.run {
                    LabelProvider.getLabel(CodeKey.CodeL4.key)
                }
            ) { dialog, _ ->
                onFrequencyConfirm(frequencies, dialog)
            }
            .setNegativeButton(
                ServiceLocator.run {
                    LabelProvider.getLabel(CodeKey.Code2895.key)
                }
            ) { dialog, _ ->
                onFrequencyCancel(dialog)
            }

        val dialog: Dialog = builder.create()

        dialog.show()
    }

    private fun onFrequencySelected(which: Int) {
        viewModel.selectedIndex = which
    }

    private fun onFrequencyConfirm(
        frequencies: Array<AlertFrequency>,
        dialog: DialogInterface
    ) {
        // Uses the index from the last tap, or the match found when the dialog opened.
        setFrequency(frequencies[viewModel.selectedIndex])
        updateFrequencyButtonText()
        dialog.cancel()
    }

    private fun onFrequencyCancel(dialog: DialogInterface) {
        dialog.cancel()
    }

    private fun onNavigationClick(view: View) {
        listener?.onDismissed()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitEnabled()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onChanged(
        transition: Transition<AlertEvent>
    ) {
        // The state being left is handled before the new one
        transition?.previous?.let(this::updateContentVisibility)
        transition?.current?.let(this::handleState)
    }

    private fun handleState(
        state: AlertEvent
    ) {
        when (state) {
            is AlertEvent.Cleared -> {
                showLoadingFragment(null)
            }

            is AlertEvent.NotificationsLoaded -> {
                // isActive stays true only if it already was and the loaded settings have the
                // Alerts category enabled; for example, true with Alerts disabled becomes false
                // and unchecks the toggle below.
                viewModel.isActive = viewModel.isActive && viewModel.isNotificationTypeEnabled(
                    NotificationCategory.Alerts,
                    state.modelNotifications
                )
                requireBinding().alertCreateEdit.run {
                    // Setting this in code is ignored by onCheckedChanged, because the button is
                    // not pressed.
                    alertToggle.isChecked = viewModel.isActive
                    // If this changes the checked state, handleAlertToggle runs and may default
                    // the frequency to Instant before the button text is refreshed on the next
                    // line.
                    frequencyToggle.isChecked = viewModel.isEnabled
                    frequencyButton.visibility = if (viewModel.isEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                updateFrequencyButtonText()
            }

            is AlertEvent.AlertLoaded -> {
                // The loaded model goes straight to the listener; the fragment itself changes
                // nothing here.
                listener?.onAlertActionRequested(this, state.model)
            }

            is AlertEvent.ErrorOccurred -> {
                // An error hides the form and the submit button and shows the retry panel instead;
                // updateContentVisibility reverses this when the state moves on.
                requireBinding().scrollView.visibility = View.GONE
                requireBinding().createAlertButton.visibility = View.GONE
                requireBinding().mbdFailedStateComponent.visibility = View.VISIBLE
                requireBinding().mbdFailedStateComponent.clicked = false
            }

            else -> {
            }
        }
    }

    /**
     * Looked up by tag in the activity's fragment manager, so the overlay lives at activity level
     * rather than as a child of this fragment.
     */
    private fun findLoadingFragment() = (activity?.supportFragmentManager
        ?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG"))
            as? MessageFragment

    private fun updateContentVisibility(
        state: AlertEvent
    ) {
        // Reverses the visual effect of the state being left: removes the overlay after Cleared
        // and restores the form after ErrorOccurred.
        when (state) {
            is AlertEvent.Cleared -> {
                dismissLoadingFragment()
            }

            is AlertEvent.ErrorOccurred -> {
                requireBinding().scrollView.isVisible = true
                requireBinding().createAlertButton.isVisible = true
                requireBinding().mbdFailedStateComponent.isVisible = false
            }

            else -> {
            }
        }
    }

    private fun dismissLoadingFragment() {
        findLoadingFragment()?.let { fragment ->
            activity?.supportFragmentManager?.run {
                // Removal uses commit(), which runs later, while showLoadingFragment adds with an
                // immediate commit.
                beginTransaction().remove(fragment).commit()
            }
        }
    }

    private fun updateFrequencyButtonText() {
        // A null frequency, or one that is not a SelectableValue, leaves the button with no text.
        requireBinding().alertCreateEdit.frequencyButton.text = (viewModel.frequency as? SelectableValue)?.text?.capitalize()
    }

    /**
     * Shown when the user switches on push alerts while the Alerts category is disabled; it cannot
     * be cancelled, so one of the two buttons must be pressed.
     */
    private fun showConfirmDialog() {
        val ctx = this.context

        if(ctx != null) {
            ServiceLocator.run {
                val positiveText = LabelProvider.getLabel(CodeKey.Code1152.key)
                val negativeText = LabelProvider.getLabel(CodeKey.Code2895.key)
                val title = LabelProvider.getLabel(CodeKey.CodeM7.key)
                val message = LabelProvider.getLabel(CodeKey.CodeH4.key)

                AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveText) { dialog, _ ->
                        onConfirmPositive(dialog)
                    }
                    .setNegativeButton(negativeText) { dialog, _  ->
                        onConfirmNegative(dialog)
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Enables the Alerts category through the view model and keeps the toggle on; the dialog
     * closes itself after a button press.
     */
    private fun onConfirmPositive(dialog: DialogInterface){
        viewModel.enableNotifications(NotificationCategory.Alerts)
        viewModel.isActive = true
    }

    /**
     * Unchecking in code does not re-enter the confirm flow, since onCheckedChanged requires a
     * pressed button.
     */
    private fun onConfirmNegative(dialog: DialogInterface){
        requireBinding().alertCreateEdit.let{
            it.alertToggle.isChecked = false
            viewModel.isActive = false
        }

        dialog.cancel()
    }

    private fun showLoadingFragment(message: String?) {
        // The tag check keeps a repeated Cleared state from stacking a second overlay. The
        // synchronous commit makes the next lookup find the new overlay, and it does not throw
        // after the state has been saved.
        if (findLoadingFragment() == null) {
            activity?.supportFragmentManager?.run {
                beginTransaction()
                    .add(
                        R.id.rootContainer,
                        MessageFragment.newInstance(message),
                        "NOTIFICATION_LOADING_FRAGMENT_TAG"
                    )
                    .commitNowAllowingStateLoss()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only presses by the user count. Before any settings are loaded, an empty
        // NotificationsState stands in, and its check decides whether to ask for confirmation
        // first.
        if(buttonView?.isPressed == true){
            if(isChecked) {
                val state = viewModel.getLoadedSettings?.modelNotifications ?: NotificationsState(mapOf())
                if(!viewModel.isNotificationTypeEnabled(NotificationCategory.Alerts, state)){
                    showConfirmDialog()
                } else {
                    viewModel.isActive = true
                }
            } else {
                // Switching off always clears isActive without asking.
                viewModel.isActive = isChecked
            }
        }
    }

    private fun setFrequency(frequency: AlertFrequency?) {
       viewModel.frequency = frequency
    }

    private fun updateSubmitEnabled() {
        // Any character enables submit: an empty title disables it, while a single space enables
        // it.
        requireBinding().createAlertButton.isEnabled = requireBinding().titleInput.text.isNotEmpty()
    }

    companion object {
        /**
         * Creates the fragment and passes in the listener and starting query; without this, or
         * initialize, a fresh start fails when initialQuery is read.
         */
        fun newInstance(
            listener: CreateAlertListener,
            query: ModelSearchQuery
        ) = CreateAlertFragment().also {
            it.initialize(
                listener,
                query
            )
        }
    }
}
