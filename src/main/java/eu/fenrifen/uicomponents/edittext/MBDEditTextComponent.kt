/*
 * A labelled text-input row built from XML attributes into an EditTextState and bound through
 * bindUiModel. Binding sets the caption, the input text, a mandatory marker and a single- or
 * multi-line input mode. The mandatory flag is kept only as the visibility of the title view.
 * Instance state is saved by this view itself: the children's state goes into SavedState, and the
 * default per-child dispatch is suppressed.
 */
package eu.fenrifen.uicomponents.edittext

import app.databinding.EditTextRowBinding
import app.editor.EditTextAttributes
import app.editor.EditTextState
import app.editor.LineMode
import app.widgets.SavedState
import app.widgets.restoreChildrenHierarchyState
import app.widgets.saveChildrenHierarchyState

import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.extensions.dpToPx

import resources.DrawableIds

internal class MBDEditTextComponent : ConstraintLayout {
    private val binding = EditTextRowBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Assigned to the inflated input in setup; the line-mode changes in bindUiModel act through
     * it.
     */
    var editText : EditText? = null

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
        val model = EditTextAttributes(context, attrs)
        setup(model.build())
    }

    var title : String?
        get() = binding.caption.text?.toString()
        private set(value) {
            binding.caption.setText(value)
        }

    val text : String?
        get() = binding.input.text?.toString()

    /**
     * True exactly when the marker is visible; setMandatory hides it with GONE, not INVISIBLE.
     */
    val mandatory : Boolean
        get() = binding.title.visibility == View.VISIBLE

    fun setText(value : String?) {
        binding.input.setText(value)
    }

    private fun setup(uiModel : EditTextState) {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        editText = binding.input
        bindUiModel(uiModel)
    }

    private fun setMandatory(value : Boolean) {
        binding.title.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun bindUiModel(uiModel : EditTextState) {
        title = uiModel.title
        setMandatory(uiModel.mandatory)
        setText(uiModel.text)
        // Single-line mode limits the input to one line of plain text. Multi-line mode swaps the
        // background, fixes the height at 164dp and anchors text to the top. Any other mode leaves
        // the input untouched.
        when (uiModel.lineMode) {
            LineMode.SingleLine -> {
                editText?.maxLines = 1
                editText?.setSingleLine(true)
                editText?.inputType = InputType.TYPE_CLASS_TEXT
            }

            LineMode.MultiLine -> {
                editText?.background = ContextCompat.getDrawable(context, DrawableIds.multiLineEditTextBackground)
                // Height and maxHeight use the same 164dp value, so the box does not grow past it.
                editText?.setHeight(context.dpToPx(164F).toInt())
                editText?.maxHeight = context.dpToPx(164F).toInt()
                editText?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText?.gravity = Gravity.TOP
            }

            else -> {
            }
        }
    }

    /**
     * The children's state is nested inside this view's own saved state, so it is restored only
     * through onRestoreInstanceState.
     */
    override fun onSaveInstanceState() : Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.states = saveChildrenHierarchyState()
        return ss
    }

    /**
     * A state that is not a SavedState goes to the superclass unchanged, and no child state is
     * restored.
     */
    override fun onRestoreInstanceState(state : Parcelable) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            state.states?.let { restoreChildrenHierarchyState(it) }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Only this view is frozen. Several rows inflated from one layout have children with the same
     * ids and would otherwise overwrite each other's entries in the shared container.
     */
    override fun dispatchSaveInstanceState(container : SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container : SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }
}
