/*
 * RecyclerView holder for a vendor's consent switch. bind fills the title, switch and status label
 * from the view model's current values, then installs a switch callback and a key listener. Each
 * switch change is written back to the model and refreshes the status label.
 */
package consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

class ToggleViewHolder(
  val rootView: View,
  focusListener: ViewClickListener,
) : ConsentItemViewHolder2(rootView, focusListener) {

  fun bind(
    model: VendorDetailViewModel,
    keyCallback: KeyCallback?,
  ) {
    titleView.text = model.selectedVendorLiveData.value?.name

    // The switch is checked only for the ENABLED state; any other state, or a missing value, shows
    // it unchecked.
    switchViewConsent.isChecked = model.consentStateLiveData.value == DidomiToggle.State.ENABLED

    // Each bind replaces the callback, so a recycled holder reports changes to the model it was
    // last bound to.
    switchViewConsent.setCallback(ToggleCallback(model, this))

    statusTextView.text = LabelSelector.primaryLabel(
      this.switchViewConsent.isChecked,
      model,
    )

    // Reports D-pad right releases without consuming the event.
    rootView.setOnKeyListener { v, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        && event.action == KeyEvent.ACTION_UP
      ) {
        // Nothing is reported when no callback was given.
        keyCallback?.consentDataAction()
      }
      false
    }
  }

  companion object Factory {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -11

    fun create(
      parent: ViewGroup,
      focusListener: ViewClickListener,
    ): ToggleViewHolder {
      // The view is not attached here, because RecyclerView attaches item views itself.
      val view = LayoutInflater.from(parent.context)
        .inflate(LayoutIds.toggleItem, parent, false)

      return ToggleViewHolder(view, focusListener)
    }
  }

  private class ToggleCallback(
    private val model: VendorDetailViewModel,
    private val holder: ToggleViewHolder,
  ) : DidomiTVSwitch.Callback {
    /**
     * The model is updated first, then the label is recomputed from the new checked value.
     */
    override fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean) {
      model.setConsentEnabled(checked)
      holder.statusTextView.text = LabelSelector.primaryLabel(
        checked,
        model,
      )
    }
  }
}
