/*
 * Shows a settings screen with two toggles, alerts and messages, and drives them from the view
 * model's state. Each state change arrives as a transition: onChanged first undoes what the
 * previous state displayed, then draws the current one. The screen switches between a loading
 * overlay, a failed-state view with a retry icon, and the content with its toggles set from the
 * loaded settings. Turning a toggle on enables that category at once, while turning it off asks
 * for confirmation first and puts the toggle back if cancelled. The view binding exists only
 * between onCreateView and onDestroyView, and every handler reaches it through a non-null
 * assertion.
 */
package notifications2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.BaseScreenFragment
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.account.databinding.NotificationSettingsBinding
import failedstatemodel.MBDFailedStateComponentListener
import failedstatemodel.FailedStateModel
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import notifications.NotificationsState as ModelNotifications
import notifications.NotificationCategory
import resources.AppDrawables
import app.widgets.Transition

class NotificationSettingsFragment : BaseScreenFragment(), Observer<Transition<NotificationsState>>,
    MBDFailedStateComponentListener {
    /**
     * Built by the saved-state factory with this fragment as owner, so it is scoped to the
     * fragment and outlives configuration changes of its view.
     */
    private val viewModel: NotificationsViewModel by viewModels { NotificationsViewModel.ViewModelFactory(this) }

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! read throws if it runs
     * outside that window.
     */
    private var binding: NotificationSettingsBinding? = null
    /**
     * Created for each new view in onViewCreated; while it is null, showing or hiding the overlay
     * is skipped.
     */
    private var loadingOverlay: LoadingOverlay? = null

    private fun releaseStateView() {
        if (loadingOverlay != null) {
            loadingOverlay!!.hideLoading()
        }
    }

    /**
     * Draws the state just entered. Loading shows the overlay in its default style. Error swaps
     * the content for the failed-state view and resets its clicked flag. Success copies the
     * settings onto the toggles.
     */
    private fun renderState(state: NotificationsState) {
        if (state is NotificationsState.LoadingState) {
            setErrorMessage(null)
        } else if (state is NotificationsState.ErrorState) {
            binding!!.content.root.visibility = View.GONE
            binding!!.failedState.visibility = View.VISIBLE
            binding!!.failedState.clicked = false
        } else if (state is NotificationsState.SuccessState) {
            bindNotifications(state.modelNotifications)
        }
    }

    // Undoes what the state being left put on screen
    private fun renderLoading(state: NotificationsState) {
        if (state is NotificationsState.LoadingState) {
            // Leaving loading hides the overlay. For a Loading to Loading transition, as when a
            // successful enable reloads, renderState shows the overlay again right after.
            releaseStateView()
        } else if (state is NotificationsState.ErrorState) {
            binding!!.content.root.visibility = View.VISIBLE
            binding!!.failedState.visibility = View.GONE
        }
    }

    /**
     * Both button labels come from the label repository; nothing is shown when the fragment has no
     * context.
     */
    private fun showConfirmDialog(message: String, notificationType: NotificationCategory) {
        context?.let { context ->
            val positive = ServiceLocator.repos.labelRepository.getLabel(CodeKey.DialogConfirm.key)
            val negative = ServiceLocator.repos.labelRepository.getLabel(CodeKey.DialogCancel.key)
            val builder = AlertDialog.Builder(context)
            // The dialog is not cancelable, so it closes only through one of its buttons: either
            // the disable goes ahead or the toggle is put back.
            builder.setMessage(message).setCancelable(false)
                .setPositiveButton(positive) { dialog: DialogInterface, id: Int ->
                    onConfirmClicked(
                        notificationType,
                        dialog,
                        id
                    )
                }
                .setNegativeButton(negative) { dialog: DialogInterface, id: Int ->
                    onCancelClicked(
                        notificationType,
                        dialog,
                        id
                    )
                }
            builder.create().show()
        }
    }

    /**
     * The click has already unchecked the toggle; the reload that follows a successful disable
     * rebinds it from the fetched settings.
     */
    private fun onConfirmClicked(notificationType: NotificationCategory, dialog: DialogInterface, id: Int) {
        viewModel.disableNotifications(notificationType)
    }

    private fun onCancelClicked(notificationType: NotificationCategory, dialog: DialogInterface, id: Int) {
        // The click that opened the dialog had unchecked the toggle, so cancelling turns it back
        // on without calling the view model.
        if (notificationType is NotificationCategory.Alerts) {
            binding!!.content.alertsToggle.isChecked = true
        } else if (notificationType is NotificationCategory.Messages) {
            binding!!.content.messagesToggle.isChecked = true
        }
        dialog.cancel()
    }

    /**
     * A null error gives the default overlay style and a message gives a message style; in both
     * cases the overlay is then shown.
     */
    private fun setErrorMessage(error: String?) {
        if (loadingOverlay != null) {
            loadingOverlay!!.uiStyle = error?.let { LoadingStyle.createWithMessage(it) } ?: LoadingStyle.createDefault()
        }
        if (loadingOverlay != null) {
            loadingOverlay!!.showLoading()
        }
    }

    /**
     * A category that is missing from the settings, or not stored as a Boolean, shows as off.
     */
    private fun bindNotifications(modelNotifications: ModelNotifications) {
        binding!!.content.alertsToggle.isChecked =
            viewModel.isNotificationEnabled(NotificationCategory.Alerts, modelNotifications)
        binding!!.content.messagesToggle.isChecked =
            viewModel.isNotificationEnabled(NotificationCategory.Messages, modelNotifications)
    }

    /**
     * Reaches the view model only while the fragment is attached to a context.
     */
    private fun updateNotification(notificationType: NotificationCategory) {
        context?.let {
            viewModel.enableNotifications(notificationType)
        }
    }

    /**
     * The same binding behind the same non-null assertion, used by the click handlers.
     */
    private val chosenBinding: NotificationSettingsBinding get() = binding!!

    /**
     * Runs after the click has already flipped the alerts toggle. Checked now means enable
     * straight away; unchecked means ask before disabling.
     */
    private fun onEmailClicked(view: View) {
        context?.let {
            val notificationType = NotificationCategory.Alerts
            if (chosenBinding.content.alertsToggle.isChecked) {
                updateNotification(notificationType)
            } else {
                val message = ServiceLocator.repos.labelRepository.getLabel(CodeKey.EmailRequired.key)
                showConfirmDialog(message, notificationType)
            }
        }
    }

    /**
     * Same flow as the alerts handler, applied to the messages toggle with its own confirmation
     * label.
     */
    private fun onSmsClicked(view: View) {
        context?.let {
            val notificationType = NotificationCategory.Messages
            if (chosenBinding.content.messagesToggle.isChecked) {
                updateNotification(notificationType)
            } else {
                val message = ServiceLocator.repos.labelRepository.getLabel(CodeKey.SmsRequired.key)
                showConfirmDialog(message, notificationType)
            }
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.repos.labelRepository.getLabel(CodeKey.SettingsTitle.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingOverlay = LoadingOverlay(view, parentFragmentManager, lifecycleScope)
        // Observed with the view's lifecycle owner, so callbacks stop before onDestroyView clears
        // the binding.
        viewModel.state.observe(viewLifecycleOwner, this)
        binding!!.content.icon.setImageResource(AppDrawables.notifications)
        binding!!.content.actionView.visibility = View.GONE
        binding!!.content.titleText.text = ServiceLocator.repos.labelRepository.getLabel(CodeKey.NotificationsTitle.key)
        binding!!.content.descriptionText.text =
            ServiceLocator.repos.labelRepository.getLabel(CodeKey.NotificationsDescription.key)
        binding!!.content.alertsToggle.setOnClickListener { onEmailClicked(it) }
        binding!!.content.messagesToggle.setOnClickListener { onSmsClicked(it) }
        // A fresh start triggers the first load. A restored fragment starts no load and relies on
        // the transition already held in the view model's LiveData, which is delivered to the
        // observer registered above.
        if (savedInstanceState == null) {
            viewModel.loadNotifications()
        }
        // The retry icon click arrives back through onIconClicked.
        binding!!.failedState.listener = this
        binding!!.failedState.setup(
            FailedStateModel(
                ServiceLocator.repos.labelRepository.getLabel(CodeKey.LoadFailed.key),
                AppDrawables.error
            )
        )
    }

    /**
     * Retry from the failed-state view. The resulting Error to Loading transition restores the
     * content and shows the overlay.
     */
    override fun onIconClicked() {
        viewModel.loadNotifications()
    }

    /**
     * Order matters: the previous state is undone before the current one is drawn, so hiding the
     * overlay after a finished load cannot hide one that was just shown.
     */
    override fun onChanged(state: Transition<NotificationsState>) {
        state?.previous?.let { renderLoading(it) }
        state?.current?.let { renderState(it) }
    }

    companion object {
        fun newInstance() = NotificationSettingsFragment()
    }
}
