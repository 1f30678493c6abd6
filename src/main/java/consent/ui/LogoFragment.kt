/*
 * Fills a QR code screen from an injected LogoViewModel: an image sized by a dimension resource,
 * plus subtitle and title text.
 */
package consent.ui

import android.content.Context
import javax.inject.Inject

class LogoFragment : BaseQrCodeFragment() {
    @Inject lateinit var model: LogoViewModel

    override fun setupButtons() {
        val size = qrImage.context.resources.getDimensionPixelSize(
            DimenRes.qr_code_size
        )
        qrImage.setImageBitmap(model.createQrBitmap(size))
    }

    override fun setupContent() {
        qrSubtitle.text = model.getExternalLinkDescription()
    }

    override fun setupTexts() {
        qrTitle.text = model.privacyPolicyLabel
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit model is set before any later
        // callback reads it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }
}
