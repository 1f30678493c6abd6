/*
 * Shows one listing as a list row or card and runs a once-per-second countdown for flash prices.
 * The constructor inflates the layout and picks an accent drawable once. bindItem is then called
 * for each item and may run again when the view is reused. bindItem and the attach/detach
 * callbacks share a countdown end date and timer: detaching cancels the timer, and attaching
 * restarts it from the stored end date.
 */
package app.offercard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import app.databinding.OfferCardBinding
import app.core.ServiceLocator
import app.listing.model.ListingItem
import app.listing.model.Price
import app.listing.model.R
import app.listing.model.ViewMode
import keyed.codes.CodeKey
import app.ui.binding.loadDescriptor
import app.util.blankToNull
import app.util.remainingTime
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.ApplicationType
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class OfferCardView constructor(
        context: Context,
        displayType: ViewMode,
        applicationType: ApplicationType
) : ConstraintLayout(context) {

    /**
     * Set by bindLayout during init, so every other member can use it.
     */
    private lateinit var binding: OfferCardBinding

    /**
     * Non-null only while a countdown is scheduled; onAttachedToWindow treats null as the signal
     * that a restart may be needed.
     */
    private var countdownTimer: Timer? = null
    /**
     * End date of the currently bound flash price, kept after detaching so the countdown can
     * resume on reattach; null for default prices.
     */
    private var countdownEndDate: Date? = null
    /**
     * Badge drawable for focused items; 0 for application types without an accent, and
     * setBackgroundResource(0) then clears the badge background.
     */
    private var accentBackgroundRes: Int = 0

    /**
     * Tint and text colour for unfocused items, resolved on first use and reused across binds.
     */
    private val colorListMbdBase: ColorStateList by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mbd_base))
    }

    private val colorListWhite: ColorStateList by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
    }

    val favoriteButton: ImageButton
        get() = binding.favorite

    val hideButton: ImageButton
        get() = binding.hide

    init {
        bindLayout(displayType, applicationType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val endDate = countdownEndDate
        // Restarts only when an end date is stored and no timer is running, as after a detach that
        // nulled the timer; the text is refreshed first so it is current at once.
        if (countdownTimer == null && endDate != null) {
            updateCountdownText(endDate)
            countdownTimer = startCountdownTimer(endDate)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops ticks while off screen but leaves countdownEndDate, so a later attach can resume.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDetachedFromWindow()
    }

    /**
     * Ticks run on the Timer's background thread, so each one posts the text update to the view's
     * handler; the handler is null while detached, and those ticks are dropped. The first tick is
     * immediate, then one every 1000 ms.
     */
    private fun startCountdownTimer(endDate: Date): Timer = Timer().apply {
        scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        handler?.post { updateCountdownText(endDate) }
                    }
                },
                0L,
                1000
        )
    }

    private fun bindLayout(displayType: ViewMode, applicationType: ApplicationType) {
        when (displayType) {
            // Inflates into this view itself; other modes inflate nothing here.
            ViewMode.LIST -> LayoutInflater.from(context).inflate(R.layout.list, this)
            ViewMode.CARD -> LayoutInflater.from(context).inflate(R.layout.card, this)
            else -> Unit
        }
        binding = OfferCardBinding.bind(this)
        setBackgroundResource(R.color.white)
        // Set once because later binds change only the old price text, never its paint flags.
        binding.oldPrice.paintFlags = binding.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        accentBackgroundRes = when (applicationType) {
            ApplicationType.AGRIAFFAIRES -> R.drawable.accent_agriaffaires
            ApplicationType.MACHINERY_ZONE -> R.drawable.accent_machinery
            ApplicationType.TRUCKS_CORNER -> R.drawable.accent_trucks
            else -> 0
        }
    }

    private fun updateCountdownText(endDate: Date) {
        // Yields day/hour and minute/second string pairs, which fill the placeholders of the
        // localized template.
        val (dayAndHour, minuteAndSecond) = endDate.remainingTime()
        binding.timeToEnd.text =
                ServiceLocator.repos.texts.getText(CodeKey.TIME_TO_END.key)
                        .replace("%day%", dayAndHour.first)
                        .replace("%hour%", dayAndHour.second)
                        .replace("%minute%", minuteAndSecond.first)
                        .replace("%second%", minuteAndSecond.second)
    }

    fun bindItem(item: ListingItem, imageLoader: RequestManager) {
        // View tags hold the last bound values so unchanged views are not updated again
        with(binding) {
            // Compares by descriptor hash, so the image reloads only when the descriptor changes;
            // a new view's tag is null, so its first bind always loads.
            val imageDescriptorHash = item.imageDescriptor.hashCode()
            if (image.tag != imageDescriptorHash) {
                image.tag = imageDescriptorHash
                imageLoader
                        .loadDescriptor(item.imageDescriptor)
                        .centerCrop()
                        .into(image)
            }

            // Focus state drives the badge, the title colour, the favourite tint and the focus
            // view, each guarded by its own tag.
            if (badge.tag != item.isFocused) {
                badge.tag = item.isFocused
                badge.setBackgroundResource(
                        if (item.isFocused) accentBackgroundRes else R.drawable.background_default
                )
            }

            title.text = item.title

            if (title.tag != item.isFocused) {
                title.tag = item.isFocused
                title.setTextColor(if (item.isFocused) colorListWhite else colorListMbdBase)
            }

            details.text = item.details

            category.text = item.category

            location.text = item.location

            // The tag holds the string form, so a null distance is stored as "null"; the first
            // bind still runs because the tag starts null, and it hides the view since the
            // distance is null.
            if (distance.tag != item.distance.toString()) {
                distance.tag = item.distance.toString()
                distance.text = item.distance
                distance.visibility = if (item.distance?.blankToNull() != null) View.VISIBLE else View.GONE
            }

            when (val price = item.price) {
                is Price.Flash -> {
                    price.value.also { binding.price.text = it }
                    // Resets the start drawable only when the icon resource changes.
                    if (binding.price.tag != price.icon) {
                        binding.price.tag = price.icon
                        binding.price.setCompoundDrawablesWithIntrinsicBounds(
                                price.icon, 0, 0, 0
                        )
                    }
                    oldPrice.text = price.oldPrice
                    oldPrice.isGone = false
                    binding.timeToEnd.isGone = price.endDate == null
                    // Cancels any timer left from a previously bound item; otherwise a reused view
                    // would keep overwriting the text with the old end date.
                    countdownTimer?.cancel()
                    countdownEndDate = price.endDate
                    // Refreshes the countdown once per second on the UI thread
                    countdownTimer =
                            if (price.endDate != null) {
                                // Fills the text synchronously; the timer then refreshes it every
                                // second through the handler, as startCountdownTimer does.
                                updateCountdownText(price.endDate)
                                Timer().apply {
                                    scheduleAtFixedRate(
                                            object : TimerTask() {
                                                override fun run() {
                                                    handler?.post {
                                                        updateCountdownText(price.endDate)
                                                    }
                                                }
                                            },
                                            0L,
                                            1000
                                    )
                                }
                            } else {
                                null
                            }
                }
                is Price.Default -> {
                    price.value.also { binding.price.text = it }
                    if (binding.price.tag != price.icon) {
                        binding.price.tag = price.icon
                        // A null icon becomes 0, which leaves no start drawable.
                        binding.price.setCompoundDrawablesWithIntrinsicBounds(
                                price.icon ?: 0, 0, 0, 0
                        )
                    }
                    oldPrice.isGone = true
                    binding.timeToEnd.isGone = true
                    countdownTimer?.cancel()
                    countdownTimer = null
                    // Clearing the end date stops a later reattach from restarting a countdown for
                    // a non-flash item.
                    countdownEndDate = null
                }
            }

            feature360.isVisible = item.has360Feature

            // With zero images the view is hidden, but its text is still set to "0".
            numberOfImages.isVisible = item.numberOfImages > 0
            numberOfImages.text = item.numberOfImages.toString()

            hide.isVisible = item.hasHideFeature

            urgent.isVisible = item.isUrgent
            urgent.text = item.urgentLabel

            @DrawableRes val favoriteIconId =
                    if (item.isFavorite) R.drawable.favorite_on else R.drawable.favorite_off
            // Combines icon and focus, for example "<id>-true", so a change in either reapplies
            // both the tint and the icon.
            val favoriteIconTag = "$favoriteIconId-${item.isFocused}"
            if (favorite.tag != favoriteIconTag) {
                favorite.tag = favoriteIconTag
                ImageViewCompat.setImageTintList(
                        favorite,
                        if (item.isFocused) colorListWhite else colorListMbdBase
                )
                imageLoader
                        .load(favoriteIconId)
                        .into(favorite)
            }

            // The focus view is shown for focused items only.
            focus.isVisible = item.isFocused
        }
    }
}
