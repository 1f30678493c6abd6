/*
 * Shows a seller contact card with these parts: a company logo, name, activity, membership and
 * registration lines, a follow button with an info icon, a list of contact rows and a dealer
 * button. All of it is filled from a ContactCardState. The init block binds
 * ContactCardState.createDefault() with no image loader, so the placeholder logo shows until
 * bindUiModel gets a RequestManager. Every user action becomes a ContactAction sent to listener.
 * Contact rows reach it through onContactAction, which this class implements, but only when the
 * state asks for that.
 */
package eu.fenrifen.mbd.components.contact

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import com.mbdiffusion.machineryzone.R
import app.contact.ContactAction
import app.contact.ContactActionHandler
import app.contact.ContactActionListener
import app.contact.ContactCardState
import app.contact.ContactView
import app.ui.binding2.AdContactSectionBinding
import app.util.weakRef
import eu.fenrifen.core.models.ModelUserWrapper
import app.ui.binding.loadDescriptor
import app.ui.binding.withScaleType
import app.ui.hideIfEmpty
import app.ui.invisibleIfEmpty

internal class MBDContactSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), ContactActionListener {

    var listener: ContactActionHandler? by weakRef()

    private var _binding: AdContactSectionBinding? =
        AdContactSectionBinding.inflate(LayoutInflater.from(context), this)
    private val binding: AdContactSectionBinding
        get() = _binding!!

    init {
        val data = ContactCardState.createDefault()

        setup(data)
    }

    private fun setup(model: ContactCardState){
        bindUiModel(model, null)
    }

    @SuppressLint("SetTextI18n")
    fun bindUiModel(uiModel: ContactCardState, imageLoader: RequestManager?) {

        // The result is true only when companyLogo is non-null and the loader chain returns a
        // target from into. With no logo, or with a null imageLoader as in init, the result is
        // false and the placeholder below is used. The old drawable is cleared first so a rebound
        // view does not show the previous logo while the new one loads.
        val imageLoadResource: Boolean =
            uiModel.companyLogo
                ?.let { imageUrl ->
                    binding.contactCompanyLogo.setImageDrawable(null)
                    binding.contactCompanyLogo.scaleType = ImageView.ScaleType.FIT_CENTER

                    imageLoader
                        ?.loadDescriptor(imageUrl)
                        ?.withScaleType(ImageView.ScaleType.FIT_CENTER)
                        ?.into(binding.contactCompanyLogo)
                } != null

        // Placeholder when there is no logo or no loader to fetch it
        if (!imageLoadResource) {
            // The placeholder uses CENTER_CROP while a loaded logo uses FIT_CENTER. Each branch
            // sets the scale type itself, so a rebind never keeps the other branch's mode.
            binding.contactCompanyLogo.setImageResource(R.drawable.no_image_listing)
            binding.contactCompanyLogo.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        with(uiModel) {
            binding.contactCompanyName.apply {
                text = uiModel.companyName
                invisibleIfEmpty()
            }

            binding.contactCompanyType.apply {
                text = uiModel.companyActivity
                invisibleIfEmpty()
            }

            binding.contactMembershipLocation.apply {
                text = uiModel.contactMembershipLocation
                hideIfEmpty()
            }

            binding.siretNumber.apply {
                text = uiModel.numberSiret
                hideIfEmpty()
            }

            binding.contactMembershipTime.apply {
                text = uiModel.contactMembershipTime
                hideIfEmpty()
            }

            // When followDealer is present, both views are shown and the button is set back to
            // enabled at full alpha. This undoes the dimmed state left by an earlier tap. When it
            // is null, both views are GONE.
            followDealer
                ?.also { data ->
                    binding.contactFollowButton.visibility = View.VISIBLE
                    binding.contactFollowInfo.visibility = View.VISIBLE
                    binding.contactFollowButton.bind(data)
                    binding.contactFollowButton.isEnabled = true
                    binding.contactFollowButton.alpha = 1F

                } ?: run {
                binding.contactFollowButton.visibility = View.GONE
                binding.contactFollowInfo.visibility = View.GONE
            }

            binding.contactFollowButton.setOnClickListener {
                // After a tap, the button stays dimmed to half alpha and disabled until the next
                // bindUiModel with a non-null followDealer. This blocks repeated taps. The current
                // isFollowing value is sent along with the action.
                binding.contactFollowButton.isEnabled = false
                binding.contactFollowButton.alpha = 0.5F
                listener?.onAction(ContactAction.Follow(uiModel.isFollowing))
            }
            binding.contactFollowInfo.setImageResource(uiModel.infoFollowButton)
            // A tap on the info icon sends Unfollow, no matter what isFollowing is.
            binding.contactFollowInfo.setOnClickListener {
                listener?.onAction(
                    ContactAction.Unfollow
                )
            }
            with(binding.contactUsers) {
                // Old rows are removed first so that rebinding does not add duplicate contacts.
                removeAllViews()

                // This return leaves only the contact-list block. The dealer button binding below
                // still runs.
                val context = this@MBDContactSectionComponent.context ?: return@with

                uiModel.users.forEach { user ->
                    val contactView = ContactView(context)

                    contactView.bind(user)

                    // Only when isContactsListener is true do the rows call back into this class.
                    // Otherwise their actions never reach listener.
                    if (uiModel.isContactsListener) contactView.listener = this@MBDContactSectionComponent

                    addView(contactView)
                }
            }
            // The dealer button is shown and bound only when dealerButton is non-null; otherwise
            // it is GONE. Its tap sends Cancel.
            dealerButton
                ?.also { currentData ->
                    binding.contactDealerButton.visibility = View.VISIBLE
                    binding.contactDealerButton.bind(currentData)
                } ?: run {
                binding.contactDealerButton.visibility = View.GONE
            }

            binding.contactDealerButton.setOnClickListener { listener?.onAction(ContactAction.Cancel) }
        }
    }

    /**
     * Passes the row's user and its call flag on unchanged inside ContactAction.Call.
     */
    override fun onContactAction(contact: ModelUserWrapper, call: Boolean) {
        listener?.onAction(ContactAction.Call(contact, call))
    }
}
