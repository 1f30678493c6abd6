package eu.fenrifen.uicomponents.legaltermsfooter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.databinding.TwoLinearLayoutBinding

class LegalTermsFooterComponent(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = TwoLinearLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupViews()
    }

    private fun applyTouchFeedback(view: View) {
        view.setOnTouchListener { v, event -> onTouchFeedback(v, event) }
    }

    /**
     * Only ACTION_UP is consumed. It restores full alpha and, when released inside the view, calls
     * performClick so the containers' click listeners still fire. Every other action, including a move, restores full alpha, so
     * the dimming lasts only until the finger moves.
     */
    private fun onTouchFeedback(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.alpha = 0.5f
            }
            MotionEvent.ACTION_UP -> {
                v.alpha = 1f
                if (event.x >= 0f && event.x < v.width && event.y >= 0f && event.y < v.height) {
                    v.performClick()
                }
                return true
            }
            else -> {
                v.alpha = 1f
            }
        }
        return false
    }

    private fun setupViews() {
        orientation = VERTICAL

        binding.firstMessageContainer.apply { applyTouchFeedback(this) }
        binding.secondMessageContainer.apply { applyTouchFeedback(this) }
    }

    /**
     * Argument and view names differ: title goes to value, firstMessage to title, secondMessage to
     * subtitle.
     */
    fun setContent(title: String, firstMessage: String, secondMessage: String) {
        binding.value.text = title
        binding.title.text = firstMessage
        binding.subtitle.text = secondMessage
    }

    /**
     * Attach click listeners here; onTouchFeedback triggers them on release.
     */
    fun getFirstMessageClickableView(): View = binding.firstMessageContainer
    fun getSecondMessageClickableView(): View = binding.secondMessageContainer

}
