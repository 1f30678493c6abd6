/*
 * Renders a list of ListAction entries as a row of OptionView children and reports clicks on them
 * to an OptionListener. setModel stores the options and rebuilds every child. Each child gets its
 * title, icon and style from the two lookup functions, then the enabled flag and an equal weight.
 * A click reads the option back from the clicked OptionView and hands it to listener.accept.
 * Construction runs setup with OptionSet.empty(), so the background and gravity are set before any
 * caller supplies a model.
 */
package eu.fenrifen.account.adactionsbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import listings.ListAction
import app.util.weakRef
import drawables.AppDrawables
import app.options2.OptionListener
import app.options2.OptionSet
import ui.options3.OptionView

class MBDAdActionsBarComponent(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    private val listenerDelegate = weakRef<OptionListener>()
    var listener
            by listenerDelegate

    /**
     * Replaced as a whole by setModel and exposed read-only through optionsList; the children are
     * built from this list.
     */
    private var options: List<ListAction> = ArrayList()

    val optionsList: List<ListAction>
        get() = options

    init {
        val model = OptionSet.empty()
        setup(model = model)
    }

    /**
     * Delete and Deleted share one icon, as do Spam and NotSpam. Because this when has no else
     * branch, any new ListAction subtype must be added here and in optionStyle.
     */
    private fun optionIconRes(option: ListAction): Int = when (option) {
        is ListAction.Online -> AppDrawables.iconOnline
        is ListAction.Edit -> AppDrawables.iconEdit
        is ListAction.Delete -> AppDrawables.iconDelete
        is ListAction.Offline -> AppDrawables.iconOffline
        is ListAction.Contacts -> AppDrawables.iconContacts
        is ListAction.Options -> AppDrawables.iconOptions
        is ListAction.Deleted -> AppDrawables.iconDelete
        is ListAction.SeeAd -> AppDrawables.iconSeeAd
        is ListAction.Spam -> AppDrawables.iconSpam
        is ListAction.Resend -> AppDrawables.iconResend
        is ListAction.NotSpam -> AppDrawables.iconSpam
        is ListAction.Restore -> AppDrawables.iconRestore
    }

    /**
     * Only Delete and Deleted get the Danger style.
     */
    private fun optionStyle(option: ListAction): OptionView.Style = when (option) {
        is ListAction.Online -> OptionView.Style.Default
        is ListAction.Edit -> OptionView.Style.Default
        is ListAction.Delete -> OptionView.Style.Danger
        is ListAction.Offline -> OptionView.Style.Default
        is ListAction.Contacts -> OptionView.Style.Default
        is ListAction.Options -> OptionView.Style.Default
        is ListAction.Deleted -> OptionView.Style.Danger
        is ListAction.SeeAd -> OptionView.Style.Default
        is ListAction.Spam -> OptionView.Style.Default
        is ListAction.Resend -> OptionView.Style.Default
        is ListAction.NotSpam -> OptionView.Style.Default
        is ListAction.Restore -> OptionView.Style.Default
    }

    private fun onOptionClicked(component: MBDAdActionsBarComponent, view: View) {
        // Views that are not OptionView are ignored; the option reported is the one the view was
        // built with.
        val option = (view as? OptionView)?.option ?: return
        component.listener?.accept(option)
    }

    private fun setup(model: OptionSet) {

        gravity = Gravity.CENTER
        background = ContextCompat.getDrawable(context, AppDrawables.actionsBarBackground)

        setModel(model = model)
    }

    private fun setupOptionsView(enabled: Boolean) {

        val width = LayoutParams.MATCH_PARENT
        val height = LayoutParams.WRAP_CONTENT

        // Clearing first keeps repeated setModel calls from stacking old children next to new
        // ones.
        removeAllViews()

        options.forEach { option: ListAction ->

            OptionView(context, option).also {

                it.bind(
                    text = option.title,
                    style = optionStyle(option = option),
                    imageResId = optionIconRes(option = option)
                )

                it.isEnabled = enabled

                it.setOnClickListener { view -> onOptionClicked(this@MBDAdActionsBarComponent, view) }

                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).also {

                    // Equal weights, with weightSum set to the count below, split the row evenly;
                    // for example, three options each get a third.
                    it.weight = 1f
                }

                it.layoutParams = params

                addView(it)
            }
        }

        weightSum = options.size.toFloat()
    }

    fun setModel(model: OptionSet) {
        options = model.options

        setupOptionsView(enabled = model.optionsEnabled)
    }
}
