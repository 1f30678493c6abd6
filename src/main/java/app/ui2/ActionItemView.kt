/*
 * Displays an action item row with a name, a description, an optional icon and a button, all taken
 * from an ActionItemModel. The constructor inflates the layout and binds an empty model, so the
 * view starts blank with no icon. Later bind calls fill in the texts capitalized and route button
 * clicks to the given listener.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ActionItemBinding
import app.util.capitalize
import button.ButtonComponentUiModel
import com.mbdiffusion.machineryzone.R

class ActionItemView(context: Context) : ConstraintLayout(context) {

    private var _binding: ActionItemBinding? = ActionItemBinding.inflate(LayoutInflater.from(context), this)
    private val binding: ActionItemBinding
        get() = _binding!!

    var icon: Int? = null
        set(value) {
            // A null icon hides the image with GONE, so it takes no space; a resource id shows it.
            if (value == null) {
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.setImageResource(value)
                binding.icon.visibility = View.VISIBLE
            }
            field = value
        }

    private var buttonText: String? = null

    init {
        setup(ActionItemModel.create())
    }

    private fun setup(model: ActionItemModel) {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        bind(model)
    }

    fun bind(model: ActionItemModel, listener: ActionItemListener? = null) {
        // Capitalization applies only to bound model values; calling setName or setDescription
        // directly keeps the text as given.
        setName(model.name?.capitalize())
        setDescription(model.description?.capitalize())
        icon = model.icon
        setButtonText(model.buttonText?.capitalize())
        // The click listener is replaced on each bind; a null listener makes clicks do nothing.
        binding.button.setOnClickListener { onButtonClicked(listener, it) }
    }

    fun getButtonText(): String {
        return binding.button.text.toString()
    }

    fun getDescription(): String? {
        return binding.description.text.toString()
    }

    fun setDescription(value: String?) {
        binding.description.setText(value)
    }

    fun getName(): String? {
        return binding.name.text.toString()
    }

    fun setName(value: String?) {
        binding.name.setText(value)
    }

    /**
     * Both color resources are fixed here; only the text varies between items.
     */
    fun setButtonText(value: String?) {
        binding.button.bind(
            ButtonComponentUiModel(
                value,
                R.color.colorPrimary,
                R.color.colorPrimary_alpha_50
            )
        )
        this.buttonText = value
    }

    private fun onButtonClicked(listener: ActionItemListener?, view: View) {
        listener?.onClick()
    }
}
