/*
 * Shows an auction header made of a price line, a start/end date line and a header component with
 * the title, funding link and options. Values are pushed in through setData, normally via
 * newInstance, and are kept in plain fields rather than fragment arguments, so they exist only on
 * the instance that was configured. onViewCreated copies them into the view binding and hides the
 * price or date rows when their values are missing. The binding exists only between onCreateView
 * and onDestroyView.
 */
package app.classifieds.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.ServiceLocator
import app.classified3.ClassifiedDetails
import app.classified3.UrlListener
import app.ui.PriceFormatter
import app.ui.binding2.AuctionTitleBinding
import app.util.CurrencyFormats
import app.util.DateUtils
import app.util.weakRef
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import java.util.Date
import keyed.codes.CodeKey

class AdHeaderFragment : Fragment() {

    /**
     * Throws if read outside the view lifecycle, when binding is null.
     */
    private val requireBinding: AuctionTitleBinding get() = binding!!
    private var binding: AuctionTitleBinding? = null
    private var title: String? = null
    private var price: Float? = null
    private var dateStart: Date? = null
    private var dateEnd: Date? = null
    private var preview: Boolean = false
    private var financeTitle: String? = null
    private var url: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    private var beforeTaxes: Boolean = false
    private var listener by weakRef<UrlListener>()

    /**
     * Only stores values; nothing is drawn until onViewCreated, so it must be called before the
     * view is created for the values to appear.
     */
    fun setData(
        title: String? = null,
        price: Float?,
        beforeTaxes: Boolean,
        dateStart: Date? = null,
        dateEnd: Date? = null,
        isPreview: Boolean,
        financeTitle: String? = null,
        url: String? = null,
        options: List<ModelClassifiedOptions>? = null,
        listener: UrlListener
    ) {
        this.title = title
        this.price = price
        this.dateStart = dateStart
        this.dateEnd = dateEnd
        this.preview = isPreview
        this.financeTitle = financeTitle
        this.url = url
        this.options = options
        this.beforeTaxes = beforeTaxes

        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AuctionTitleBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment, which can outlive its view, does not keep the
        // destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.typeTitle.text = ServiceLocator.authProvider.translationRepository.resolve(CodeKey.Title.key)

        // Preview mode formats with the session currency; other modes use a newly created format.
        price?.let {
            val currencyFormat = if (preview) {
                CurrencyFormats.sessionCurrencyFormat()
            } else {
                CurrencyFormats.createCurrencyFormat()
            }
            PriceFormatter().formatPrice(
                price = it,
                beforeTaxes = beforeTaxes,
                formatter = currencyFormat
            )
        }
            ?.let { price -> requireBinding.adPrice.text = price }
            ?: run {
                // Reached when there is no price to show; the label and the value are hidden
                // together so no label is left without a value.
                requireBinding.typeTitle.visibility = View.GONE
                requireBinding.adPrice.visibility = View.GONE
            }
        // Copied to locals so the null checks smart-cast the mutable fields.
        val sd = dateStart
        val ed = dateEnd
        if (sd != null && ed != null) {
            // Joins the translated start label, the start date, the translated end label and the
            // end date with single spaces.
            requireBinding.startEndDate.text =
                ServiceLocator.authProvider.translationRepository.resolve(CodeKey.StartDate.key) + " " +
                    DateUtils.formatDate(sd) + " " +
                    ServiceLocator.authProvider.translationRepository.resolve(CodeKey.EndDate.key) + " " +
                    DateUtils.formatDate(ed)
        } else {
            // If either date is missing, the whole row is hidden rather than showing half a range.
            requireBinding.startEndDate.visibility = View.GONE
        }
        // Without a title the header component stays unbound and gets no listener; its price is
        // left null because the price is shown in the row above.
        title?.let {
            requireBinding.adHeaderComponent.bind(
                ClassifiedDetails(
                    title = it,
                    price = null,
                    priceLabel = null,
                    financeTitle = financeTitle,
                    url = url,
                    options = options,
                    imageType = ImageDescriptor.IntDescriptor(R.drawable.auction_ad_icon)
                )
            )
            requireBinding.adHeaderComponent.listener = listener
        }
    }

    /**
     * Creates the fragment and configures it in one step; the defaults leave the optional fields
     * null.
     */
    companion object Factory {
        fun newInstance(
            title: String? = null,
            price: Float? = null,
            beforeTaxes: Boolean,
            dateStart: Date? = null,
            dateEnd: Date? = null,
            isPreview: Boolean,
            financeTitle: String? = null,
            url: String? = null,
            options: List<ModelClassifiedOptions>? = null,
            listener: UrlListener
        ): AdHeaderFragment {
            val instance = AdHeaderFragment()
            instance.setData(
                title = title,
                price = price,
                beforeTaxes = beforeTaxes,
                dateStart = dateStart,
                dateEnd = dateEnd,
                isPreview = isPreview,
                financeTitle = financeTitle,
                url = url,
                options = options,
                listener = listener
            )
            return instance
        }
    }
}
