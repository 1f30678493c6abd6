/*
 * A failed-state row that shows a text and an optional icon, both taken from XML attributes.
 * Pressing the icon dims it until release or cancel. A click notifies the listener only while
 * clicked is false. bindModel can later replace the text and the icon.
 */
package eu.fenrifen.uicomponents.failedstate

import app.databinding.TextImageRowBinding
import app.util.weakRef

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import failedstatemodel.FailedStateModel
import failedstatemodel.FailedStateModelFactory
import failedstatemodel.MBDFailedStateComponentListener

internal class MBDFailedStateComponent : ConstraintLayout, View.OnTouchListener {
    var listener : MBDFailedStateComponentListener? by weakRef()
    private val binding = TextImageRowBinding.inflate(LayoutInflater.from(context), this)

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
        setup(FailedStateModelFactory(context, attrs).build())
    }

    var text : String?
        get() {
            return binding.title.text?.toString()
        }
        set(value) {
            binding.title.setText(value)
        }

    fun setup(model : FailedStateModel) {
        // The listener is notified only for the first click
        binding.icon.setOnClickListener {
            if (!clicked) listener?.onIconClicked()
            clicked = true
        }
        binding.icon.setOnTouchListener(this)
        bindModel(model)
    }

    /**
     * Null hides the icon with GONE; a resource id shows it with that image.
     */
    var icon : Int? = null
        set(value) {
            if (value == null) {
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.setImageResource(value)
                binding.icon.visibility = View.VISIBLE
            }
            field = value
        }

    /**
     * Set by the icon's click listener. Nothing here resets it, so a caller must set it back to
     * false for another notification.
     */
    var clicked : Boolean = false
    /**
     * Returns false so the icon's click listener still receives the tap after the alpha change.
     */
    override fun onTouch(v : View?, event : MotionEvent?) : Boolean {
        @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT") when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.icon.alpha = .5F
            }

            MotionEvent.ACTION_UP -> {
                binding.icon.alpha = 1F
            }

            MotionEvent.ACTION_CANCEL -> {
                binding.icon.alpha = 1F
            }
        }
        return false
    }

    fun bindModel(model : FailedStateModel) {
        text = model.text
        icon = model.icon
    }
}
