/*
 * Builds a TV detail screen for one consent purpose: title, description, an optional read-more
 * row, a consent switch, a legitimate-interest checkbox and a settings footer. The model is
 * injected in onAttach, and onViewCreated then runs the binders in a fixed order. Switch changes
 * go to model.setSelectedPurposeConsent and checkbox changes to model.setSelectedPurposeObjection.
 * The footer binder runs last because it depends on the visibility the consent and
 * legitimate-interest binders leave behind. The read-more row swaps the whole content area for
 * ReadMoreFragment on the back stack.
 */
package consent.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject
import com.mbdiffusion.machineryzone.R

/**
 * Detail screen for the purpose held in model.selectedPurposeData. The value is read once,
 * when the view is created, so a later change to it does not rebind this screen.
 */
class PurposeDetailFragment : Fragment() {

    /**
     * Assigned in bindLegIntView. Any access before onViewCreated throws, because the field is
     * lateinit.
     */
    private lateinit var legIntCheckbox: AppCompatCheckBox
    /**
     * Assigned in bindConsentView. updateFooterText reads its final visibility.
     */
    private lateinit var consentButton: View
    /**
     * Assigned in bindLegIntView. Like consentButton, its final visibility decides whether the
     * footer shows.
     */
    private lateinit var legIntContainer: View

    @Inject
    lateinit var model: PurposesPreferencesViewModel

    override fun onAttach(context: Context) {
        // Injection comes first, so model is set before any later lifecycle callback reads it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragmentTvPurposeDetail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.bindTitle(view)
        this.bindDescription(view)
        this.bindInfoRow(view)
        this.bindConsentView(view)
        this.bindLegIntView(view)
        // This call must stay after the two binders above. It reads the lateinit fields they
        // assign, so calling it earlier would throw.
        this.updateFooterText(view)
    }

    private fun bindTitle(view: View) {
        val purposeTitleTextView = view.findViewById<TextView>(R.id.didomi_fragment_tv_purpose_detail_title)

        // Unlike the other binders, this one casts the selection to a non-null Purpose. A null
        // selection therefore throws here, before any later binder runs.
        val title = model.getPurposeName(model.selectedPurposeData.value as Purpose)

        // A blank title, such as "" or "  ", is removed with GONE so that it takes no space.
        if (title.isBlank()) {
            purposeTitleTextView.visibility = View.GONE
        } else {
            purposeTitleTextView.visibility = View.VISIBLE
            purposeTitleTextView.text = title
        }
    }

    private fun bindDescription(view: View) {
        val purposeDescriptionTextView = view.findViewById<TextView>(R.id.didomi_fragment_tv_purpose_detail_description)

        val purpose = model.selectedPurposeData.value
        val purposeDescription = purpose?.description

        // Visibility is decided from the raw description, but the displayed text comes from
        // model.getPurposeDescription. A whitespace-only description hides the row whatever the
        // model would return.
        if (purposeDescription.isNullOrBlank()) {
            purposeDescriptionTextView.visibility = View.GONE
        } else {
            purposeDescriptionTextView.visibility = View.VISIBLE
            purposeDescriptionTextView.text = model.getPurposeDescription(purpose)
        }
    }

    private fun bindInfoRow(view: View) {
        val container = view.findViewById<View>(R.id.didomi_fragment_tv_purpose_detail_additional_info)
        val infoSeparator = view.findViewById<View>(R.id.didomi_fragment_tv_purpose_detail_info_row_separator)

        // The container and its separator are always shown or hidden together.
        if (!model.hasLegalDescription()) {
            container.visibility = View.GONE
            infoSeparator.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            infoSeparator.visibility = View.VISIBLE

            val textView = view.findViewById<TextView>(R.id.didomi_tv_purpose_additional_info)
            textView.text = model.readMoreLabel

            val imageView = view.findViewById<ImageView>(R.id.didomi_fragment_iv_purpose_detail_additional_info)

            // Focus turns the label to the accent colour and shows the arrow image. On blur the
            // image becomes INVISIBLE rather than GONE, so the row keeps its width.
            container.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    textView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text_accent))
                    imageView.visibility = View.VISIBLE
                } else {
                    textView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text))
                    imageView.visibility = View.INVISIBLE
                }
            }

            container.setOnClickListener {
                showAdditionalInfo()
            }

            // D-pad right also opens the read-more screen. It fires only on ACTION_UP, so one
            // press opens it once. ACTION_DOWN and all other keys return false, which leaves
            // normal focus navigation working.
            container.setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            showAdditionalInfo()
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    private fun bindConsentView(view: View) {
        consentButton = view.findViewById(R.id.purpose_consent)

        // A null selection hides the consent row. Otherwise setupConsentToggle decides whether the
        // row shows.
        model.selectedPurposeData.value?.let {
            setupConsentToggle(view, it)
        } ?: kotlin.run {
            consentButton.visibility = View.GONE
        }
    }

    private fun bindLegIntView(view: View) {
        legIntContainer = view.findViewById(R.id.purpose_leg_int)
        legIntCheckbox = view.findViewById(R.id.purpose_item_leg_int_switch)

        // The row is made visible first because either branch below may hide it again: a null
        // selection does, and so does setupLegIntCheckbox when its conditions fail.
        legIntContainer.visibility = View.VISIBLE

        model.selectedPurposeData.value?.let {
            setupLegIntCheckbox(view, it)
            // A click on the row is forwarded to the checkbox's click listener, which does the
            // toggling and the model update.
            legIntContainer.setOnClickListener {
                legIntCheckbox.callOnClick()
            }
        } ?: run {
            legIntContainer.visibility = View.GONE
        }
    }

    private fun setupConsentToggle(view: View, purpose: Purpose) {
        // The switch appears only for purposes whose consent is not essential. Otherwise the row
        // is hidden and nothing is wired.
        if (!purpose.isConsentNotEssential) {
            consentButton.visibility = View.GONE
            return
        }

        val consentSwitch = view.findViewById<DidomiTVSwitch>(R.id.didomi_fragment_purposes_pref_detail_switch)
        val consentSwitchTextView = view.findViewById<TextView>(R.id.didomi_fragment_tv_purposes_pref_detail_switch_text)
        // The initial state is read from getLegIntToggle(). The switch is checked only when that
        // value equals ENABLED, so any other state, including null, leaves it unchecked.
        val state = model.getLegIntToggle().value

        // The callback is cleared before isChecked is set. If the setter notifies the callback,
        // the initial value is therefore not written back through setSelectedPurposeConsent.
        consentSwitch.setCallback(null)
        consentSwitch.isChecked = state == DidomiToggle.State.ENABLED

        consentSwitchTextView?.text = if (consentSwitch.isChecked) model.consentOnLabel else model.consentOffLabel

        consentSwitch.setCallback(object : DidomiTVSwitch.Callback {
            override fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean) {
                model.setSelectedPurposeConsent(checked)
                consentSwitchTextView?.text = if (checked) model.consentOnLabel else model.consentOffLabel
            }
        })

        val consentTextView = view.findViewById<TextView>(R.id.didomi_fragment_tv_purposes_pref_detail_switch)
        consentTextView.text = model.getConsentLabel()

        // Focus recolours both the consent label and the on/off text, in the same way as the
        // read-more row.
        consentButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                consentTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text_accent))
                consentSwitchTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text_accent))
            } else {
                consentTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text))
                consentSwitchTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text))
            }
        }

        // A click on the row is handed to the switch's own click handling. The callback above then
        // updates the model and the on/off text.
        consentButton.setOnClickListener {
            consentSwitch.callOnClick()
        }

        // The row is made visible only after every listener is attached.
        consentButton.visibility = View.VISIBLE
    }

    private fun setupLegIntCheckbox(view: View, purpose: Purpose) {
        // All three conditions must hold. For example, a legitimate-interest purpose is still
        // hidden when model.isSpecialFeature() is true or flag two is off.
        val showLegInt = model.isFlagTwoEnabled() && purpose.isLegitimateInterest && !model.isSpecialFeature()

        if (!showLegInt) {
            legIntContainer.visibility = View.GONE
            return
        }

        // Find text for the tv row
        val legIntTextView = view.findViewById<TextView>(R.id.didomi_fragment_purposes_pref_detail_legint_switch_text)
        val legIntStatusTextView = view.findViewById<TextView>(R.id.didomi_fragment_purposes_pref_detail_legint_switch_status_text)

        // Checkbox
        legIntCheckbox.setOnClickListener {
            // The listener flips isChecked itself, because the row click arrives through
            // callOnClick, which runs only this listener. Checked means "not objecting":
            // unchecking sends setSelectedPurposeObjection(true) and shows the off label.
            legIntCheckbox.isChecked = !legIntCheckbox.isChecked

            model.setSelectedPurposeObjection(!legIntCheckbox.isChecked)
            legIntStatusTextView.text =
                if (legIntCheckbox.isChecked) {
                    model.objectToLegitimateInterestStatusOnLabel
                } else {
                    model.objectToLegitimateInterestStatusOffLabel
                }
        }

        // The initial value is set after the listener is attached. Assigning isChecked does not
        // invoke an OnClickListener, so this line does not write to the model.
        legIntCheckbox.isChecked = model.isLegitimatePurposeEnabled(model.selectedPurposeData.value)
        legIntStatusTextView.text =
            if (legIntCheckbox.isChecked) {
                model.objectToLegitimateInterestStatusOnLabel
            } else {
                model.objectToLegitimateInterestStatusOffLabel
            }

        legIntTextView.text = model.objectToLegitimateInterestLabel
        // On focus the checkbox tint and both labels switch to the accent colour. On blur the
        // checkbox returns to its own tint and the labels return to normal text colour.
        legIntContainer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                CompoundButtonCompat.setButtonTintList(
                    legIntCheckbox,
                    ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_text_accent)
                )

                legIntTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text_accent))
                legIntStatusTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text_accent))
            } else {
                CompoundButtonCompat.setButtonTintList(
                    legIntCheckbox,
                    ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_checkbox)
                )

                legIntTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text))
                legIntStatusTextView.setTextColor(ContextCompat.getColor(view.context, R.color.didomi_tv_text))
            }
        }
    }

    private fun updateFooterText(view: View) {
        val footerTextView = view.findViewById<TextView>(R.id.didomi_fragment_purposes_pref_detail_footer_tv)
        // hide footer if no settings options are shown
        if (consentButton.visibility == View.GONE && legIntContainer.visibility == View.GONE) {
            footerTextView.visibility = View.GONE
        } else {
            footerTextView.visibility = View.VISIBLE
            // The footer shows whenever at least one row remains. For example, an essential
            // purpose that has a visible legitimate-interest row still gets the settings label.
            footerTextView.text = model.settingsLabel
        }
    }

    private fun showAdditionalInfo() {
        // The main content container is replaced rather than overlaid. The tagged back-stack entry
        // lets Back return to this detail screen, using the pop animations.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_fragment_enter, R.anim.didomi_fragment_exit, R.anim.didomi_fragment_pop_enter, R.anim.didomi_fragment_pop_exit)
            .replace(R.id.didomi_activity_tv_content, ReadMoreFragment())
            .addToBackStack(ReadMoreFragment.DIDOMI_TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT).commit()
    }
}
