/*
 * Shows a section with two title and text pairs and one button, filled from a
 * DualMessageDialogModel. The init block sets the selector background and binds
 * DualMessageDialogModel.empty(). Callers then call bindUiModel with real content. The text
 * properties have private setters, so bindUiModel is the only way for outside code to change them.
 * A tap on the button is reported to listener, which is stored through weakRef.
 */
package eu.fenrifen.mbd.components.carrierregistrationsection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.CarrierRegistrationSectionBinding
import app.util.weakRef
import app.dialog.DualMessageDialogModel

internal class MBDCarrierRegistrationSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var listener: MBDCarrierRegistrationComponentListener? by weakRef()

    private var _binding: CarrierRegistrationSectionBinding? =
        CarrierRegistrationSectionBinding.inflate(LayoutInflater.from(context), this)
    private val binding: CarrierRegistrationSectionBinding
        get() = _binding!!

    var buttonText: String
        get() = binding.carrierRegistrationButton.text.toString()
        private set(value) {
            binding.carrierRegistrationButton.text = value
        }

    var text: String
        get() = binding.carrierRegistrationText.text.toString()
        private set(value) {
            binding.carrierRegistrationText.text = value
        }

    var text2: String
        get() = binding.carrierRegistrationText2.text.toString()
        private set(value) {
            binding.carrierRegistrationText2.text = value
        }
    var title: String
        get() = binding.carrierRegistrationTitle.text.toString()
        private set(value) {
            binding.carrierRegistrationTitle.text = value
        }
    var title2: String
        get() = binding.carrierRegistrationTitle2.text.toString()
        private set(value) {
            binding.carrierRegistrationTitle2.text = value
        }

    init {
        val data = DualMessageDialogModel.empty()

        setup(data)
    }

    private fun setup(uiModel: DualMessageDialogModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        bindUiModel(uiModel)
    }

    /**
     * Each call overwrites all five texts at once. It also replaces the button's click handler, so
     * repeated binds leave exactly one handler in place.
     */
    fun bindUiModel(uiModel: DualMessageDialogModel) {
        title = uiModel.title
        text = uiModel.text
        title2 = uiModel.title2
        text2 = uiModel.text2
        buttonText = uiModel.buttonText

        // The handler reads listener at the moment of the tap, not at bind time. A listener
        // assigned after bindUiModel still gets the click, and a null listener makes the tap do
        // nothing.
        binding.carrierRegistrationButton.setOnClickListener { listener?.onButtonClick() }
    }
}
