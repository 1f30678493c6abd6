/*
 * Builds the shared QR code screen by inflating one layout and looking up its title, subtitle and
 * image views. Subclasses then fill the screen in through three abstract hooks.
 */
package consent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Base class for QR code display fragments
 */
abstract class BaseQrCodeFragment : Fragment() {
    protected lateinit var qrTitle: TextView
    protected lateinit var qrSubtitle: TextView
    protected lateinit var qrImage: ImageView
    protected lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(LayoutIds.qr_code, container, false)
        qrTitle = rootView.findViewById(ResourceIds.qr_title)
        qrSubtitle = rootView.findViewById(ResourceIds.qr_subtitle)
        qrImage = rootView.findViewById(ResourceIds.qr_image)

        // The hooks run in this order, after all four lateinit fields are set. Reading those
        // fields any earlier throws UninitializedPropertyAccessException.
        setupTexts()
        setupContent()
        setupButtons()

        return rootView
    }

    abstract fun setupTexts()
    abstract fun setupContent()
    abstract fun setupButtons()

    companion object
}
