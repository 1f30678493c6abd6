/*
 * Fills a details section from a DetailsModel: a title, one row per ordered property that has a
 * value, and a separate description block when the description property is non-empty. populate is
 * the single entry point; it first clears earlier rows and hides the description, so each call
 * replaces everything shown before. Row views come from the FormViewFactory passed in and receive
 * this component's listener. The init block runs populate once with the empty model and no
 * factory, so the section starts in a known state.
 */
package eu.fenrifen.mbd.components.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import app.details.DetailsModel
import app.ui.binding2.ComponentDetailsSectionBinding
import app.ui.fields.FormViewFactory
import app.util.weakRef
import app.elvidex.MBDElviDexComponentListener

class MBDDetailsSectionComponent(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {

    /**
     * Held through the weakRef delegate; handed to each created row view and used for info-icon
     * clicks on the row container.
     */
    var listener: MBDElviDexComponentListener? by weakRef()

    private var _binding: ComponentDetailsSectionBinding? =
        ComponentDetailsSectionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * _binding is set at construction and nothing here clears it, so this non-null access holds
     * for the life of the view.
     */
    val binding: ComponentDetailsSectionBinding
        get() = _binding!!

    /**
     * Reset before every rebuild so a model without a description does not keep the previous
     * model's text visible.
     */
    private fun hideDescription() {
        with(binding) {
            commentsSection.visibility = View.GONE
            commentsDetail.text = ""
        }
    }

    private fun bindModel(model: DetailsModel, formViewFactory: FormViewFactory?) {
        populate(model, formViewFactory)
    }

    /**
     * The section title comes from the model, while the body is the description's text value.
     */
    private fun showDescription(value: String, uiModel: DetailsModel) {
        with(binding) {
            commentsSection.visibility = View.VISIBLE
            commentsTitle.visibility = View.VISIBLE
            commentsTitle.text = uiModel.commentsTitle
            commentsDetail.text = value
        }
    }

    init {
        bindModel(DetailsModel.Companion.empty(), null)
    }

    fun populate(uiModel: DetailsModel, formViewFactory: FormViewFactory?) {
        with(binding) {
            detailsTitle.text = uiModel.detailsTitle
            rvAdDetails.removeAllViews()
            hideDescription()
            // Rows follow the order of adOrderedProperties; a property with no entry in adValues,
            // or a null adValues map, is skipped.
            uiModel.adOrderedProperties.forEach { property ->
                val formValue: FormValue = uiModel.adValues?.get(property) ?: return@forEach
                // The same string decides whether the description is empty and becomes the
                // description text.
                val valueText = formValue.toString()
                // A non-empty description goes to its own section instead of a property row
                if (property.code == ProductProperty.PropertyKey.Description.code && valueText.isNotEmpty()) {
                    showDescription(valueText, uiModel)
                    return@forEach
                }
                // Missing optional data gets defaults here: currency null gives false, helpText
                // falls back to helpName, and a null id becomes 0.
                val view = formViewFactory?.createPropertyView(
                    context = context,
                    title = property.title,
                    value = formValue,
                    unit = property.unit,
                    isCurrency = property.currency ?: false,
                    isPreview = uiModel.isPreview,
                    helperText = property.helpText ?: property.helpName,
                    propertyId = property.id ?: 0,
                )
                view?.listener = listener
                rvAdDetails.addView(view)

                // A click on the row container reads the root view's tag; only an Int tag is
                // forwarded, any other or missing tag does nothing.
                rvAdDetails.setOnClickListener {
                    (binding.root.tag as? Int)?.let {
                        listener?.onInfoIconClicked(it)
                    }
                }
            }
        }
    }
}
