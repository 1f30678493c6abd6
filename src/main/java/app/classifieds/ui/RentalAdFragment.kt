/*
 * Shows the header of a rental ad: a rental label, a line with a location icon when the rental
 * model yields a formatted price, and the shared ad header bound with the title and a price label.
 * create passes every value to configure, which only stores them in fields; onViewCreated reads
 * them, so configure must run first. The price label comes from formatting price and is replaced
 * by a fallback label when both price and rental are null.
 */
package app.classifieds.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.ServiceLocator
import app.ui.PriceFormatter
import app.ui.binding2.RentalTitleBinding
import app.util.CurrencyFormats
import app.util.weakRef
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import eu.fenrifen.core.models.classified.ModelRental
import app.classified3.ClassifiedDetails
import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponentListener
import keyed.codes.CodeKey
import java.text.NumberFormat

class RentalAdFragment : Fragment() {
    private var _binding: RentalTitleBinding? = null

    private val binding
        get() = _binding!!

    private var title: String? = null
    private var price: Float? = null
    private var rental: ModelRental? = null
    private var beforeTaxes: Boolean = false
    private var listener: MBDAdHeaderComponentListener? by weakRef()
    private var isPreview: Boolean = false
    private var financeTitle: String? = null
    private var url: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    /**
     * Preview screens format with the session's currency format; otherwise a newly created
     * currency format is used.
     */
    private fun getNumberFormat(): NumberFormat =
        if (isPreview) {
            CurrencyFormats.sessionCurrencyFormat()
        } else {
            CurrencyFormats.createCurrencyFormat()
        }

    companion object {
        fun create(
            title: String?,
            price: Float?,
            beforeTaxes: Boolean,
            rental: ModelRental?,
            isPreview: Boolean,
            financeTitle: String?,
            url: String?,
            options: List<ModelClassifiedOptions>?,
            listener: MBDAdHeaderComponentListener
        ): RentalAdFragment {
            return RentalAdFragment().apply {
                configure(
                    title, price, beforeTaxes, rental, isPreview, financeTitle, url, options, listener
                )
            }
        }
    }

    fun configure(
        title: String?,
        price: Float?,
        beforeTaxes: Boolean,
        rental: ModelRental?,
        isPreview: Boolean,
        financeTitle: String?,
        url: String?,
        options: List<ModelClassifiedOptions>?,
        listener: MBDAdHeaderComponentListener
    ) {
        this.title = title
        this.price = price
        this.beforeTaxes = beforeTaxes
        this.rental = rental
        this.isPreview = isPreview
        this.financeTitle = financeTitle
        this.url = url
        this.options = options
        this.listener = listener
    }

    /**
     * Set only when price and rental are both null; once set it takes precedence over the
     * formatted price.
     */
    private var fallbackText: String? = null
    private var priceText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RentalTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: a price of 1200f is formatted with beforeTaxes and the chosen currency format
        // into priceText, which later becomes the header's priceLabel.
        price?.let {
            priceText = PriceFormatter().formatPrice(
                it,
                beforeTaxes,
                getNumberFormat()
            )
        }
        // Without a price and without rental data, a fallback label is shown as the price.
        if (price == null && rental == null) {
            fallbackText = ServiceLocator.authProvider.labelProvider.getLabel(
                CodeKey.rentalFallback.key
            )
        }
        // Runs after formatting so the fallback label, when present, replaces priceText.
        fallbackText?.let {
            priceText = it
        }
        binding.rentalLabel.text = ServiceLocator.authProvider.labelProvider.getLabel(
            CodeKey.rentalLabel.key
        )
        // Copied to a local so the null check below smart-casts; the extra header is hidden when
        // there is no rental or its formatPrice returns null, otherwise that formatted rental
        // price fills locationText beside the location icon.
        val currentRental = rental
        val displayPrice = currentRental?.formatPrice()
        if (currentRental == null || displayPrice == null) {
            binding.extraHeader.visibility = View.GONE
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_location).into(binding.locationIcon)
            binding.locationText.text = displayPrice
        }
        // The ad header is bound only when a title was configured; it receives the raw price and
        // priceText, which may be the fallback label.
        title?.let {
            val details = ClassifiedDetails(
                title = title.orEmpty(),
                price = price,
                priceLabel = priceText,
                financeTitle = financeTitle,
                url = url,
                options = options,
                imageType = null
            )

            binding.adHeaderComponent.bind(details)
            binding.adHeaderComponent.listener = listener
        }
    }
}
