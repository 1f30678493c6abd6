/*
 * Shows a text line and a button, and reports button taps to an AddOptionListener. Construction
 * reads XML attributes into an AddOptionUIModel and binds it with no listener. Callers then call
 * bind again with a listener. Instance state is saved as one SavedState that carries the
 * children's states, instead of letting each child write into the shared container.
 */
package eu.fenrifen.mbd.components.addoption

import app.addoption.AddOptionAttributesReader
import app.addoption.AddOptionListener
import app.addoption.AddOptionUIModel
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import button.ButtonComponentUiModel
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.AddOptionComponentBinding
import app.widgets.SavedState
import app.widgets.restoreChildrenHierarchyState
import app.widgets.saveChildrenHierarchyState

class MBDAddOptionComponent @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
	private var _binding: AddOptionComponentBinding? = AddOptionComponentBinding.inflate(
		LayoutInflater.from(context),
		this
	)
	val binding: AddOptionComponentBinding
		get() = _binding!!

	/**
	 * The getter reads the button's current text, so the backing field is only written, never read
	 * back.
	 */
	var buttonText: String? = null
		get() = binding.button.text.toString()
		set(buttonText) {
			// Rebuilds the button's model with fixed colours each time. The plain text is also set
			// afterwards.
			binding.button.bind(
				ButtonComponentUiModel(
					buttonText,
					R.color.mbd_bo_primary,
					R.color.mbd_bo_primary_alpha_50
				)
			)
			field = buttonText
			binding.button.text = buttonText
		}

	var text: String?
		get() = binding.text.text.toString()
		set(addText) {
			binding.text.text = addText
		}

	init {
		setup(AddOptionAttributesReader(context, attrs).toUIModel())
	}

	private fun setup(model: AddOptionUIModel) {
		bind(model)
	}

	fun bind(model: AddOptionUIModel, listener: AddOptionListener? = null) {
		this.text = model.text
		// A model without a button sub-model sets the button text to null.
		this.buttonText = model.buttonComponentUIModel?.text

		// The listener is captured per bind, and each bind replaces the previous click handler.
		// After the constructor's bind, taps do nothing until bind is called with a listener.
		binding.button.setOnClickListener {
			listener?.addOptionComponent(this)
		}
	}

	override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
		// Restoring only this view keeps children with matching ids in two instances from
		// overwriting each other. Their states come back through onRestoreInstanceState instead.
		dispatchThawSelfOnly(container)
	}

	override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
		dispatchFreezeSelfOnly(container)
	}

	override fun onRestoreInstanceState(state: Parcelable) {
		// A state that is not SavedState is passed straight to the superclass, so no child state
		// is restored.
		if (state is SavedState) {
			super.onRestoreInstanceState(state.superState)

			val states = state.states
			if (states != null) {
				restoreChildrenHierarchyState(states)
			}
		} else {
			super.onRestoreInstanceState(state)
		}
	}

	override fun onSaveInstanceState(): Parcelable {
		val savedState = SavedState(super.onSaveInstanceState())
		// Children's states are nested inside this view's own entry, pairing with the restore path
		// above.
		savedState.states = saveChildrenHierarchyState()
		return savedState
	}
}
