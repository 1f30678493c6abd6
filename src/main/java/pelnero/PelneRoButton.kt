/*
 * A ConstraintLayout-based button shows a title, a description and an optional icon taken from a
 * PelneRoUiModel, and it reports clicks to a listener. The constructor inflates the binding first.
 * It then calls setup, which installs the white background and a touch handler that swaps
 * backgrounds while the button is pressed, and renders an empty model. Callers then call render
 * with real data. Each render replaces the click listener, so the icon resource of the most recent
 * model decides which listener callback fires.
 */
package pelnero

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.weakRef
import com.mbdiffusion.machineryzone.R

class PelneRoButton(context: Context) : ConstraintLayout(context) {

    var listener: PelneRoButtonComponentListener? by weakRef<PelneRoButtonComponentListener>()
    private lateinit var binding: PartnerActionsButtonBinding

    var title: String?
        get() = binding.titleView.text?.toString()
        private set(value) {
            binding.titleView.text = value
        }

    var description: String?
        get() = binding.descriptionView.text?.toString()
        private set(value) {
            binding.descriptionView.text = value
        }

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent attaches the inflated views directly to the button, and the
        // title and description accessors depend on those views.
        binding = PartnerActionsButtonBinding.inflate(inflater, this)
        setup(PelneRoUiModel.Default.empty())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setup(uiModel: PelneRoUiModel) {
        setBackground(ContextCompat.getDrawable(context, R.drawable.button_white))
        this.setOnTouchListener { view, event -> onTouch(this, view, event) }
        render(uiModel)
    }

    fun render(uiModel: PelneRoUiModel) {
        title = uiModel.title
        description = uiModel.description

        // A null imageRes sets the icon to GONE, so it takes no layout space instead of leaving an
        // empty gap.
        if (uiModel.imageRes != null) {
            binding.imageView.setImageResource(uiModel.imageRes)
            binding.imageView.visibility = VISIBLE
        } else {
            binding.imageView.visibility = GONE
        }
        // The lambda captures this uiModel, so a later render call replaces it and clicks always
        // use the latest model.
        setOnClickListener { view -> onButtonClicked(uiModel, this, view) }
    }

    companion object {

        private fun onButtonClicked(uiModel: PelneRoUiModel, button: PelneRoButton, view: View) {
            // The callback is chosen by comparing imageRes with three drawable ids. A model whose
            // icon matches none of them, such as the empty default with null, fires no callback.
            if (uiModel.imageRes == R.drawable.ic_transport) button.listener?.onTransportClicked()
            if (uiModel.imageRes == R.drawable.ic_finance_icon) button.listener?.onFinanceClicked()
            if (uiModel.imageRes == R.drawable.ic_insurance_icon) button.listener?.onInsuranceClicked()
        }

        private fun onTouch(button: PelneRoButton, view: View, event: MotionEvent?): Boolean {
            // A null event, or actions such as ACTION_MOVE, fall through and leave the background
            // unchanged.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    button.background = ContextCompat.getDrawable(button.context, R.drawable.button_white_clicked)
                }

                MotionEvent.ACTION_UP -> {
                    button.background = ContextCompat.getDrawable(button.context, R.drawable.button_white)
                }

                MotionEvent.ACTION_CANCEL -> {
                    button.background = ContextCompat.getDrawable(button.context, R.drawable.button_white)
                }
            }
            // Returning false leaves the event unconsumed, so the normal click handling still runs
            // and the OnClickListener set in render fires.
            return false
        }
    }
}
