/*
 * Fills a QR-code screen from VendorDetailViewModel: title, subtitle, and a privacy-policy QR
 * bitmap sized from a dimension resource.
 */
package consent.ui

import android.content.Context
import javax.inject.Inject
import com.mbdiffusion.machineryzone.R

class ConsentItemFragment : BaseQrCodeFragment() {
    @Inject
    lateinit var model: VendorDetailViewModel

    override fun setupButtons() {
        val qrImageSizePixels =
            qrImage.context.resources.getDimensionPixelSize(R.dimen.qr_image_size)
        qrImage.setImageBitmap(model.privacyPolicyQrCode(qrImageSizePixels))
    }

    override fun setupContent() {
        qrSubtitle.text = model.getSubtitle()
    }

    override fun setupTexts() {
        qrTitle.text = model.vendorPrivacyPolicyScreenTitle()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model is set before anything later in the
        // lifecycle reads it. Reading it earlier would throw, since it is lateinit.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    companion object {
    }
}
