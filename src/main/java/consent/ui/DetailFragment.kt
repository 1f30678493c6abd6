/*
 * Shows a QR code with its title and subtitle, taking all three from an injected
 * VendorDetailViewModel. The model is injected in onAttach before the superclass attaches.
 */
package consent.ui

import android.content.Context
import javax.inject.Inject
import com.mbdiffusion.machineryzone.R

/**
 * A fragment displaying a QR code with its title and subtitle.
 */
class DetailFragment : BaseQrCodeFragment() {

    @Inject
    lateinit var model: VendorDetailViewModel

    override fun setupTexts() {
        qrTitle.text = model.iabTransparencyButtonTitle()
    }

    override fun setupContent() {
        qrSubtitle.text = model.externalLinkDescription
    }

    override fun setupButtons() {
        // The pixel size comes from the qr_code_size dimension, so the generated bitmap matches
        // the layout.
        val size = qrImage.context.resources.getDimensionPixelSize(R.dimen.qr_code_size)
        val imageBitmap = model.iabQrCode(size)

        qrImage.setImageBitmap(imageBitmap)
    }

    override fun onAttach(context: Context) {
        // Injecting first means model is already set when any later lifecycle step reads it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }
}
