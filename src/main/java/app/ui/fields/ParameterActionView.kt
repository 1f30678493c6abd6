/*
 * Shows one form parameter as a tappable row with a title and optional subtitle, a required
 * marker, the current value text, a warning line and an optional info helper icon. The owner sets
 * key and value, then calls bind, which fills the views and attaches the click listeners. Taps on
 * the row and its button go to listener as group selector clicks, and taps on the helper reach
 * onNotify as parameter clicks. Warnings are toggled separately through showWarning and
 * hideWarning.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.databinding.InfoHelperButtonBinding
import app.featuretoggles.FeatureKey
import app.resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import keyed.codes.CodeKey

class ParameterActionView(context: Context) : ConstraintLayout(context), ParameterItem, MBDInfoHelperComponentListener {

    override var listener: ParameterListener? = null
    private val binding = InfoHelperButtonBinding.inflate(LayoutInflater.from(context), this)
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    // true when the current value has content
    private fun hasValidValue(): Boolean = value?.hasContent() == true

    // onPrimaryClick is called when the container is tapped
    private fun onPrimaryClick(view: View) {
        this.key?.let { catalogKey ->
            listener?.onGroupSelectorClick(catalogKey, true)
        }
    }

    /**
     * Calls onGroupSelectorClick with the key alone, while the container tap also passes true.
     * Nothing happens while key or listener is null.
     */
    private fun onSecondaryClick(view: View) {
        this.key?.let { catalogKey ->
            listener?.onGroupSelectorClick(catalogKey)
        }
    }

    // forwards the key to the listener
    override fun onNotify() {
        // Reached from infoHelperComponent, which gets this view as its listener in bind.
        this.key?.let { catalogKey ->
            listener?.onParameterClick(catalogKey)
        }
    }

    // init sets layout parameters and labels
    fun init() {
        this@ParameterActionView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        binding.label2.text = ServiceLocator.repos.labelProvider.getLabel(CodeKey.PleaseSelect.key)
        binding.button.text = ServiceLocator.repos.labelProvider.getLabel(CodeKey.QuickFix.key)
    }

    // bind updates the views from key and value
    override fun bind() {
        binding.apply {
            // set required
            label1.visibility = if (key?.required == true) View.VISIBLE else View.GONE

            // update label2
            label2.isEnabled = hasValidValue()
            label4.text = value?.toString() ?: ""

            // bind title
            key?.title?.let {
                val subTitle = key?.subtitle()?.let {
                    " ($it)"
                } ?: ""
                // For title Price and subtitle EUR this gives "Price  (EUR)", with two spaces;
                // with no subtitle it gives "Price" plus a trailing space.
                label3.text = "$it $subTitle"

                // hide label2 when the key marks it hidden
                label2.visibility = if (key?.isLabelVisible() == false) View.GONE else View.VISIBLE
            } ?: return

            // Reached only when key and its title are non-null; otherwise the title block returns
            // from bind, and the click listeners and helper stay unset.
            container.setOnClickListener { onPrimaryClick(it) }
            button.setOnClickListener {onSecondaryClick(it)}

            infoHelperComponent.render(TextHolder(ServiceLocator.repos.labelProvider.getLabel(CodeKey.DefaultHelperText.key)))
            infoHelperComponent.listener = this@ParameterActionView

            val helperType = key?.helperModalType
            // The helper icon shows only when the key has a helperModalType and the HelperIcon
            // feature is on.
            infoHelperComponent.visibility = if (helperType == null || !ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) View.GONE else View.VISIBLE

        }
    }

    override fun hideWarning() {
        binding.apply {
            // INVISIBLE keeps the warning's space in the layout, so the row keeps its height as
            // warnings toggle.
            label5.visibility = View.INVISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.normal)
        }
    }

    override fun showWarning(warning: String) {
        binding.apply {
            label5.text = warning
            label5.visibility = View.VISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.warning)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        binding.container.isEnabled = isEnabled
        binding.button.isEnabled = isEnabled
    }

    /**
     * Runs after the property initializers above, so binding exists when init uses it.
     */
    init {
        init()
    }
}
