/*
 * Wires the consent notice layout to a NoticeViewModel. bind() sets the logo and the agree button,
 * updateButtons() picks which disagree and learn-more controls appear, and setupVendorsLink()
 * fills in the message text. Every click is forwarded to the NoticeCallback, so the binder holds
 * no consent state of its own. Views are looked up once at construction, so the view passed in
 * must already contain all nine ids.
 */
package consent.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import io.didomi.sdk.Didomi

import consent.config.AppConfiguration

class NoticeBinder(
    view: View,
    private val model: NoticeViewModel,
    private val callback: NoticeCallback
) {

    private val appLogo: ImageView = view.findViewById(ResourceIds.app_logo)
    private val contentText: TextView = view.findViewById(ResourceIds.text_view_content)
    private val vendorsLink: TextView = view.findViewById(ResourceIds.button_vendors_link)
    private val agreeButton: Button = view.findViewById(ResourceIds.button_agree)
    private val disagreeButton: Button = view.findViewById(ResourceIds.button_disagree)
    private val disagreeCross: ImageButton = view.findViewById(ResourceIds.button_disagree_cross)
    private val disagreeLink: TextView = view.findViewById(ResourceIds.button_disagree_link)
    private val learnMoreLink: TextView = view.findViewById(ResourceIds.button_learn_more_link)
    private val learnMoreButton: Button = view.findViewById(ResourceIds.button_learn_more)

    /**
     * Implemented by the host. onDisagree can be reached from up to three controls: the cross, the
     * button and the link.
     */
    interface NoticeCallback {
        fun onDisagree()
        fun onLearnMore()
        fun onVendorsLink()
        fun onAgree()
    }

    private fun showDisagreeCross() {
        // Setup disagree cross
        disagreeCross.setOnClickListener { callback.onDisagree() }
        disagreeCross.visibility = View.VISIBLE
        disagreeCross.applyAccessibilityConfig(model.buildCloseDialogTexts())
    }

    /**
     * PRIMARY gives the disagree button the agree button's banner background and primary text
     * color; any other value gets the link style. The link and cross are hidden first, and
     * updateButtons() may show them again afterwards.
     */
    private fun setupDisagreeButton(type: AppConfiguration.Notice.DenyOptions.Button2) {
        // Hide disagree link and cross
        disagreeLink.visibility = View.GONE
        disagreeCross.visibility = View.GONE

        // Setup disagree button
        disagreeButton.text = model.buildAgreeButtonText(false)
        disagreeButton.setOnClickListener { callback.onDisagree() }

        // Setup button color
        if (type == AppConfiguration.Notice.DenyOptions.Button2.PRIMARY) {
            disagreeButton.background = model.bannerBackground
            disagreeButton.setTextColor(model.primaryColor)
        } else {
            disagreeButton.background = model.linkBackground
            disagreeButton.setTextColor(model.buttonColor)
        }
        disagreeButton.visibility = View.VISIBLE
    }

    private fun showDisagreeLink() {
        disagreeLink.text = model.buildAgreeButtonText(true)
        disagreeLink.setOnClickListener { callback.onDisagree() }
        disagreeLink.visibility = View.VISIBLE
    }

    /**
     * The learn-more button and link are mutually exclusive: each show method hides the other, so
     * only one is visible.
     */
    private fun showLearnMoreButton() {
        // Hide learn more link
        learnMoreLink.visibility = View.GONE

        // Setup learn more button
        learnMoreButton.setOnClickListener { callback.onLearnMore() }
        learnMoreButton.text = model.buildLearnMoreText(false)
        learnMoreButton.background = model.linkBackground
        learnMoreButton.setTextColor(model.buttonColor)
        learnMoreButton.visibility = View.VISIBLE
    }

    private fun showLearnMoreLink() {
        // Hide learn more button
        learnMoreButton.visibility = View.GONE

        // Setup learn more link
        learnMoreLink.setOnClickListener { callback.onLearnMore() }
        learnMoreLink.text = model.buildLearnMoreText(true)
        learnMoreLink.visibility = View.VISIBLE
    }

    private fun hideDisagreeButton() {
        // Hide disagree button
        disagreeButton.visibility = View.GONE
    }

    private fun setupVendorsLink() {
        val text = model.getNoticeMessage()
        // When the message already holds a vendors link, the separate vendorsLink view is hidden
        // and taps in the text go through UrlLinkMovementMethod. Its lambda returns true only for
        // the vendors link and false for any other URL. Otherwise the standalone link is shown and
        // the text uses the default LinkMovementMethod.
        val movementMethod = if (model.containsVendorsLink(text)) {
            // The vendors link is there, we don't need to add another link
            vendorsLink.visibility = View.GONE
            UrlLinkMovementMethod {
                if (model.containsVendorsLink(it)) {
                    callback.onVendorsLink()
                    true
                } else {
                    false
                }
            }
        } else {
            // The vendors' link is not present in the message
            vendorsLink.text = model.getPartnersLinkText()
            vendorsLink.visibility = View.VISIBLE
            vendorsLink.setOnClickListener { callback.onVendorsLink() }
            LinkMovementMethod.getInstance()
        }

        // The message is converted from HTML with fromHtml and then passed to
        // HtmlSanitizer.sanitizeIfNeeded before display.
        contentText.movementMethod = movementMethod
        contentText.text = HtmlSanitizer.sanitizeIfNeeded(text.fromHtml())
        if (model.isFlagEnabled) {
            contentText.setLinkTextColor(model.secondaryColor)
        }
    }

    private fun updateButtons() {
        // Manage buttons display
        when (model.vendorLinksConfig) {
            AppConfiguration.Notice.DenyOptions.Button2.NONE -> {
                hideDisagreeButton()
                showLearnMoreButton()
            }
            else -> {
                setupDisagreeButton(model.vendorLinksConfig)
                showLearnMoreLink()
            }
        }
        // These checks run after setupDisagreeButton, which hides the cross and the link, so the
        // two flags here decide their final visibility.
        if (model.isShowAgreeButton) {
            showDisagreeCross()
        } else {
            disagreeCross.visibility = View.GONE
        }
        if (model.isShowDeclineButton) {
            showDisagreeLink()
        } else {
            disagreeLink.visibility = View.GONE
        }
    }

    /**
     * Bind the UI elements with the view model and add buttons callback
     */
    fun bind() {
        // Set logo
        val logoResourceId = Didomi.getInstance().logoResourceId
        // Resource id 0 is Android's null resource and is treated here as no logo configured.
        if (logoResourceId == 0) {
            // If the logo is not defined we hide the app logo image view
            appLogo.visibility = View.GONE
        } else {
            appLogo.setImageResource(logoResourceId)
        }

        // Setup agree button
        agreeButton.background = model.bannerBackground
        agreeButton.text = model.getCloseLabel()
        agreeButton.setTextColor(model.primaryColor)
        agreeButton.setOnClickListener { callback.onAgree() }

        // Build buttons
        updateButtons()

        // Build vendors link
        setupVendorsLink()
    }
}
