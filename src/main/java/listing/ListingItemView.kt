/*
 * Shows a listing card built from a ListingUiModel. It loads the logo with Glide, builds the
 * address, and shows or hides optional sections depending on null checks. The constructor inflates
 * the card and binds an empty model with no listener, so the card starts with the placeholder logo
 * and hidden sections. Later calls to bind replace the content and the click listeners.
 */
package listing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.dpToPx
import app.ui.binding.loadDescriptor
import app.ui.binding2.TransporterCardBinding
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor

class ListingItemView : ConstraintLayout {

    private val binding: TransporterCardBinding

    constructor(
        context: Context,
    ) : super(context) {
        // The card layout is inflated with this view as parent; binding must be set before setup,
        // which reads it through bind.
        binding = TransporterCardBinding.inflate(LayoutInflater.from(context), this)
        setup(ListingUiModel.createEmpty())
    }

    private fun notifyEmailClick(
        listener: ListingItemListener?,
        view: View,
    ) {
        listener?.onContactClick()
    }

    private fun notifySiteClick(
        listener: ListingItemListener?,
        view: View,
    ) {
        listener?.onWebsiteClick()
    }

    /**
     * A non-null descriptor is loaded through Glide with fitCenter. With no descriptor, request
     * stays null and the placeholder drawable is shown with CENTER scaling.
     */
    private fun loadLogo(logo: ImageDescriptor?) {
        val request = logo?.let { descriptor ->
            Glide.with(context)
                .loadDescriptor(descriptor)
                .fitCenter()
                .into(binding.logoImage)
        }

        if (request == null) {
            binding.logoImage.scaleType = ImageView.ScaleType.CENTER
            Glide.with(context)
                .load(R.drawable.no_image_listing)
                .into(binding.logoImage)
        }
    }

    private fun setup(uiModel: ListingUiModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        // Width fills the parent and height wraps the content; the bottom padding is 15dp
        // converted to pixels.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        setPadding(
            0,
            0,
            0,
            context.dpToPx(15f).toInt(),
        )
        bind(uiModel, null)
    }

    fun bind(
        uiModel: ListingUiModel,
        listener: ListingItemListener?,
    ) {
        loadLogo(uiModel.logo)
        binding.nameText.text = uiModel.description
        // Missing parts are dropped, but the zip/town line is always kept. For example, street "1
        // Main St", zip "75001", town null and country "France" give "1 Main St\n75001\nFrance".
        // Street "A" and country "B" with neither zip nor town give "A\n\nB".
        binding.addressText.text =
            listOfNotNull(
                uiModel.street,
                listOfNotNull(uiModel.zipCode, uiModel.town).joinToString(" "),
                uiModel.country,
            ).joinToString("\n")
        binding.transportedMaterialTitleText.text = uiModel.transportedMaterialTitle
        binding.transportedMaterialText.text = uiModel.transportedMaterial
        // Title and value are shown or hidden together, both depending on transportedMaterial; the
        // title text never decides visibility.
        binding.transportedMaterialTitleText.visibility =
            if (uiModel.transportedMaterial == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.transportedMaterialText.visibility =
            if (uiModel.transportedMaterial == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.areaTitleText.text = uiModel.areaTitle
        binding.areaText.text = uiModel.geographicalArea
        // The area title and value follow the same rule, depending on geographicalArea.
        binding.areaTitleText.visibility =
            if (uiModel.geographicalArea == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.areaText.visibility =
            if (uiModel.geographicalArea == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The text is replaced only when present; when it is null the view is hidden and keeps its
        // earlier text.
        uiModel.longInformation
            ?.let { longInformation ->
                binding.longInformationText.text = longInformation
                binding.longInformationText.visibility= View.VISIBLE
            }
            ?: run {
                binding.longInformationText.visibility= View.GONE
            }

        binding.siteButton.text = uiModel.siteButton
        // Visibility follows webSite, while the button label comes from siteButton.
        if (uiModel.webSite==null) {
            binding.siteButton.visibility= View.GONE
        } else {
            binding.siteButton.visibility= View.VISIBLE
        }
        // Listeners are set again on every bind, so clicks go to the latest listener; with a null
        // listener a click does nothing.
        binding.siteButton.setOnClickListener { view -> notifySiteClick(listener, view) }

        binding.contactEmailButton.text = uiModel.emailButton
        binding.contactEmailButton.visibility= View.GONE
        binding.contactEmailButton.setOnClickListener { view -> notifyEmailClick(listener, view) }
    }
}
