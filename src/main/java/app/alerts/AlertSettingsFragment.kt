/*
 * Edits one saved alert. The frequency toggle and dialog change a local frequency (null when
 * e-mail is off), and the push toggle may turn on the account's Alerts notifications. Save builds
 * a changed alert and sends it through the alert repository, with this fragment as its callback.
 * The alert and position come from newInstance into fields and are copied into the view model on
 * the first view creation only, so a recreated view reuses the view model's copies. A successful
 * update, or a Loaded state from the view model, reports the position to the listener; failures
 * show the failed-state view.
 */
package app.alerts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.alert.AlertListener
import app.alerts2.AlertState
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.listener.PositionListener
import app.ui.binding2.EditAlertBinding
import app.util.weakRef
import app.widgets.Transition
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import favorites.alertRepository
import keyed.codes.CodeKey
import notifications.NotificationCategory

/**
 * Settings of one saved alert: its e-mail frequency (off, or one of AlertFrequency) and its push
 * flag. Save sends the changed alert; the toolbar's Delete removes it once confirmed. Either way the
 * listener then gets the alert's position in the list (onPosition), which closes this screen.
 */
class AlertSettingsFragment : BaseScreenFragment(), Observer<Transition<AlertState>>, AlertListener {

    private var binding: EditAlertBinding? = null
    private val viewModel by viewModels<AlertNotificationsViewModel> { AlertNotificationsViewModel.Factory() }
    /**
     * Held through the weakRef delegate, so every use here treats it as possibly null.
     */
    private var listener: PositionListener? by weakRef()
    /**
     * Set only by newInstance; read once, when the view model still has no alert, and -1 stands
     * for no position given.
     */
    private var initialAlert: ModelAlert? = null
    private var position: Int = -1
    /**
     * The edited e-mail frequency, null while the frequency toggle is off; it starts from the
     * alert's value and is what save writes.
     */
    private var frequency: AlertFrequency? = null

    /**
     * Java callers see this method as setPositionListener.
     */
    @JvmName("setPositionListener")
    fun setListener(listener: PositionListener) {
        this.listener = listener
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws.
     */
    private fun requireBinding(): EditAlertBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditAlertBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view model that already holds an alert keeps it, including any change save stored
        // there, instead of being reset to the alert passed to newInstance.
        if (viewModel.alert == null) {
            viewModel.alert = initialAlert
            viewModel.selectedPosition = position
        }
        // With no alert the screen stays inert: no listeners, no state observation and no
        // notification load.
        val alert = viewModel.alert ?: return
        frequency = alert.frequency
        viewModel.state.observe(viewLifecycleOwner, this)
        requireBinding().alertEditLayout.run {
            frequencyLabel.text = LabelProvider.getLabel(CodeKey.CodeV8.key)
            frequencyHint.text = LabelProvider.getLabel(CodeKey.CodeM4.key)
            alertToggle.isChecked = alert.pushAlert == true
            frequencyToggle.isChecked = frequency != null
            updateFrequencyButton()
            // Turning the toggle back on restores the last chosen frequency, or Instant if there
            // was none; turning it off clears it, which hides the frequency button.
            frequencyToggle.setOnCheckedChangeListener { _, isChecked ->
                frequency = if (isChecked) (frequency ?: AlertFrequency.Instant) else null
                updateFrequencyButton()
            }
            alertToggle.setOnCheckedChangeListener { button, isChecked ->
                // Push for this alert needs the Alerts notifications of the account to be on.
                val settings = viewModel.getLoadedState()?.notifications
                // isPressed limits this to a user's tap, and nothing is done until the
                // notification settings have loaded, since the check needs them.
                if (button.isPressed && isChecked && settings != null &&
                    !viewModel.isNotificationEnabled(NotificationCategory.Alerts, settings)
                ) {
                    viewModel.enableNotification(NotificationCategory.Alerts)
                }
            }
            frequencyButton.setOnClickListener { showFrequencyDialog() }
        }
        requireBinding().saveButton.text = LabelProvider.getLabel(CodeKey.CodeL4.key)
        requireBinding().saveButton.setOnClickListener { save() }
        // Loads the account's notification settings that the push toggle reads through
        // getLoadedState.
        viewModel.loadNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getToolbarTitle(context: Context): String = viewModel.alert?.title.orEmpty()

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            // The toolbar's click listener below handles any item, so the ids given here are not
            // read.
            menu.add(0, 0, 0, LabelProvider.getLabel(CodeKey.Delete.key))
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(LabelProvider.getLabel(CodeKey.WarningTitle.key))
                    .setMessage(LabelProvider.getLabel(CodeKey.WarningMessage.key))
                    .setPositiveButton(LabelProvider.getLabel(CodeKey.WarningPositive.key)) { _, _ -> viewModel.alert?.let { viewModel.removeAlert(it) } }
                    .setNegativeButton(LabelProvider.getLabel(CodeKey.WarningNegative.key), null)
                    .show()
                true
            }
        }
    }

    private fun updateFrequencyButton() {
        requireBinding().alertEditLayout.frequencyButton.visibility = if (frequency != null) View.VISIBLE else View.GONE
        requireBinding().alertEditLayout.frequencyButton.text = frequency?.text
    }

    private fun showFrequencyDialog() {
        // indexOf returns -1 when frequency is null, which leaves no item preselected in the
        // dialog.
        val frequencies = AlertFrequency.getAll()
        AlertDialog.Builder(requireContext())
            .setTitle(LabelProvider.getLabel(CodeKey.CodeH1.key))
            .setSingleChoiceItems(frequencies.map { it.text.orEmpty() }.toTypedArray(), frequencies.indexOf(frequency)) { dialog, which ->
                frequency = frequencies[which]
                updateFrequencyButton()
                dialog.dismiss()
            }
            .show()
    }

    private fun save() {
        val alert = viewModel.alert ?: return
        // The push flag is read from the toggle only now; the changed alert is stored in the view
        // model before the request, and the result arrives in onAlertUpdated.
        val changed = alert.withFrequency(frequency).withPushAlert(requireBinding().alertEditLayout.alertToggle.isChecked)
        viewModel.alert = changed
        ServiceLocator.services.alertRepository.updateAlert(changed, this)
    }

    /**
     * Every state other than Failed hides the failure view.
     */
    override fun onChanged(value: Transition<AlertState>) {
        when (value.current) {
            // The alert was removed.
            is AlertState.Loaded -> listener?.onPosition(viewModel.selectedPosition)
            is AlertState.Failed -> requireBinding().failedState.visibility = View.VISIBLE
            else -> requireBinding().failedState.visibility = View.GONE
        }
    }

    override fun onAlertUpdated(model: ModelAlert?, error: Error?) {
        // Success needs a model and no error together. Otherwise the failure view is shown through
        // the nullable binding, since the reply may arrive after the view is destroyed.
        if (model != null && error == null) {
            listener?.onPosition(viewModel.selectedPosition)
        } else {
            binding?.failedState?.visibility = View.VISIBLE
        }
    }

    /**
     * This screen only updates and removes through the view model, so the remaining repository
     * callbacks do nothing.
     */
    override fun onAlertAdded(model: ModelAlert?, error: Error?) {}
    override fun onAlertRemoved(model: ModelAlert?, error: Error?) {}
    override fun onAlertsLoaded(result: ModelAlertsResults?, error: Error?) {}
    override fun onAlertsDeleted(alerts: List<Int>?, error: Error?) {}

    companion object {
        /**
         * The alert, its position and the listener are kept in the instance (and the alert in the
         * view model), not in arguments.
         */
        fun newInstance(alert: ModelAlert, position: Int, listener: PositionListener) =
            AlertSettingsFragment().also {
                it.initialAlert = alert
                it.position = position
                it.listener = listener
            }
    }
}
