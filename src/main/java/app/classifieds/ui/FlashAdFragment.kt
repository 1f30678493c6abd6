/*
 * Shows the header of a flash-sale ad: a strike-through average price, a live countdown to the
 * offer's end, and the shared ad header bound with the title and formatted flash price. create
 * hands every value to configure, which only stores it in fields, so configure must run before
 * onViewCreated reads them. onViewCreated formats the prices, then starts a Timer whose background
 * ticks post a FlashAdTickTask to the main looper each second, and that task calls
 * updateCountdown. onDestroyView cancels the timer and drops the binding, which updateCountdown
 * checks before touching views.
 */
package app.classifieds.ui

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.ServiceLocator
import app.ui.PriceFormatter
import app.ui.binding2.FlashTitleBinding
import app.util.CurrencyFormats
import app.util.remainingTime
import app.util.weakRef
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import eu.fenrifen.core.models.classified.ModelFlash
import app.classified3.ClassifiedDetails
import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponentListener
import keyed.codes.CodeKey
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class FlashAdFragment : Fragment() {
    private var _binding: FlashTitleBinding? = null

    private val binding
        get() = _binding!!

    private var timer: Timer? = null
    /**
     * Bound to the main looper so countdown updates, which the Timer fires on its own thread,
     * touch views on the UI thread; it is initialised only in the flash branch of onViewCreated.
     */
    private lateinit var handler: Handler
    /**
     * Set from the flash price in onViewCreated and handed to the ad header as its price label;
     * stays null when the model has no flash price.
     */
    private var formattedPrice: String? = null
    private var title: String? = null
    private var flashModel: ModelFlash? = null
    private var listener: MBDAdHeaderComponentListener? by weakRef()
    private var isPreview: Boolean = false
    private var financeTitle: String? = null
    private var url: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    private var beforeTaxes = false
    private fun getNumberFormat(): NumberFormat =
        if (isPreview) {
            CurrencyFormats.sessionCurrencyFormat()
        } else {
            CurrencyFormats.createCurrencyFormat()
        }

    private class FlashAdTickTask(private val fragment: FlashAdFragment) : Runnable {
        override fun run() {
            fragment.updateCountdown()
        }
    }

    // Fills the countdown template with the time left until the flash offer ends.
    private fun updateCountdown() {
        // Runnables already posted to the handler can still run after onDestroyView cancels the
        // timer, so a null binding means the view is gone and nothing is updated.
        if (_binding == null) return
        flashModel?.let { model ->
            model.endDate?.let { endDate ->
                val countdownData: Pair<Pair<String, String>, Pair<String, String>> = endDate.remainingTime()
                // The label is a template; for example "%day%d %hour%h" with days "2" and hours
                // "5" becomes "2d 5h", and placeholders missing from it are simply not shown.
                val format: String = ServiceLocator.authProvider.labelProvider.getLabel(
                    CodeKey.countdown.key
                )
                binding.flashTimer.text = format
                    .replace("%day%", countdownData.first.first)
                    .replace("%hour%", countdownData.first.second)
                    .replace("%minute%", countdownData.second.first)
                    .replace("%second%", countdownData.second.second)
            }
        }
    }

    companion object {
        fun create(
            title: String?,
            model: ModelFlash?,
            beforeTaxes: Boolean,
            isPreview: Boolean,
            financeTitle: String?,
            url: String?,
            options: List<ModelClassifiedOptions>?,
            listener: MBDAdHeaderComponentListener
        ): FlashAdFragment {
            return FlashAdFragment().apply {
                configure(
                    title, model, beforeTaxes, isPreview, financeTitle, url, options, listener
                )
            }
        }
    }

    /**
     * Only stores the values for the next onViewCreated; nothing is drawn here, so calling it
     * while the view exists changes nothing on screen.
     */
    fun configure(
        title: String?,
        model: ModelFlash?,
        beforeTaxes: Boolean,
        isPreview: Boolean,
        financeTitle: String?,
        url: String?,
        options: List<ModelClassifiedOptions>?,
        listener: MBDAdHeaderComponentListener
    ) {
        this.title = title
        this.flashModel = model
        this.isPreview = isPreview
        this.financeTitle = financeTitle
        this.url = url
        this.options = options
        this.beforeTaxes = beforeTaxes
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FlashTitleBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(requireContext()).load(R.drawable.falsh_ad_icon).into(binding.typeIcon)
        // With a flash model the extra header is shown and the countdown started; without one the
        // header is hidden and no handler or timer is created.
        flashModel?.let { model ->
            binding.extraHeader.visibility = View.VISIBLE
            // Computed before the title block below, which passes formattedPrice to the ad header
            // as priceLabel.
            model.flashPrice?.let {
                formattedPrice = PriceFormatter().formatPrice(
                    price = it.toFloat(),
                    beforeTaxes = beforeTaxes,
                    formatter = getNumberFormat()
                )
            }
            model.averagePrice?.let {
                binding.previousPriceFlash.text = PriceFormatter().formatPrice(
                    price = it.toFloat(),
                    beforeTaxes = beforeTaxes,
                    formatter = getNumberFormat()
                )
                binding.previousPriceFlash.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            handler = Handler(requireContext().mainLooper)
            // Delay 0 and period 1000 ms fill the countdown at once and refresh it each second;
            // run executes on the Timer's thread and only posts to the handler.
            timer = Timer().apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        handler.post(FlashAdTickTask(this@FlashAdFragment))
                    }
                }, 0, 1000)
            }
        } ?: run { binding.extraHeader.visibility = View.GONE }
        title?.let {
            val details = ClassifiedDetails(
                title = title.orEmpty(),
                price = flashModel?.flashPrice,
                priceLabel = formattedPrice,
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
