/*
 * Shows the details of one device storage disclosure selected in the view model. The model is
 * injected in onAttach. onCreateView then inflates the layout and, when a disclosure is selected,
 * fills in a title and five label and value rows from it. Each row asks the model for its value
 * and shows the model's label beside it. When the value is absent, both views of the row are
 * hidden, so the layout shrinks to the rows that have data.
 */
package consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.models.DeviceStorageDisclosure

class StorageDisclosureFragment : Fragment() {

    lateinit var model: VendorDataStorageViewModel

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that model is assigned before any later
        // lifecycle step reads it; reading it before injection would throw.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            LayoutIds.storageDisclosure,
            container,
            false,
        )

        // When no disclosure is selected, the inflated layout is returned without any binding.
        model.selectedDisclosure?.let { disclosure ->
            bindDescription(view)
            bindDuration(view, disclosure)
            bindDomain(view, disclosure)
            bindIdentifier(view, disclosure)
            bindExpiration(view, disclosure)
            bindPurposes(view, disclosure)
        }

        return view
    }

    private fun bindDescription(
        view: View,
    ) {
        // Only the title is bound here, and it does not depend on the disclosure.
        view.findViewById<TextView>(ResourceIds.disclosureTitle).text =
            model.vendorsDataStorageTitle
    }

    private fun bindIdentifier(
        view: View,
        disclosure: DeviceStorageDisclosure,
    ) {
        val identifierLabel = view.findViewById<TextView>(ResourceIds.domainTitle)
        val identifierText = view.findViewById<TextView>(ResourceIds.domainText)

        // This row uses the domain views and the model's domain value.
        model.getDomain(disclosure)?.let { domain ->
            identifierLabel.text = model.getDomainLabel()
            identifierText.text = domain
        } ?: run {
            identifierLabel.visibility = View.GONE
            identifierText.visibility = View.GONE
        }
    }

    private fun bindExpiration(
        view: View,
        disclosure: DeviceStorageDisclosure,
    ) {
        val expirationLabel = view.findViewById<TextView>(ResourceIds.expirationTitle)
        val expirationText = view.findViewById<TextView>(ResourceIds.expirationText)

        // A null max-age label hides both expiration views.
        model.getMaxAgeLabel(disclosure)?.let { maxAge ->
            expirationLabel.text = model.getExpirationLabel()
            expirationText.text = maxAge
        } ?: run {
            expirationLabel.visibility = View.GONE
            expirationText.visibility = View.GONE
        }
    }

    private fun bindPurposes(
        view: View,
        disclosure: DeviceStorageDisclosure,
    ) {
        val purposesLabel = view.findViewById<TextView>(ResourceIds.purposesTitle)
        val purposesText = view.findViewById<TextView>(ResourceIds.purposesText)

        val purposesContent = model.getPurposesText(disclosure)
        // Purposes come back as text rather than null, so an empty string is what hides this row.
        if (purposesContent.isNotEmpty()) {
            purposesLabel.text = model.getUsedForPurposesLabel()
            purposesText.text = purposesContent
        } else {
            purposesLabel.visibility = View.GONE
            purposesText.visibility = View.GONE
        }
    }

    private fun bindDuration(
        view: View,
        disclosure: DeviceStorageDisclosure,
    ) {
        val durationLabel = view.findViewById<TextView>(ResourceIds.nameTitle)
        val durationText = view.findViewById<TextView>(ResourceIds.nameText)

        // Fills the name views from getIdentifier; a null identifier hides them.
        model.getIdentifier(disclosure)?.let { identifier ->
            durationLabel.text = model.getNameLabel()
            durationText.text = identifier
        } ?: run {
            durationLabel.visibility = View.GONE
            durationText.visibility = View.GONE
        }
    }

    private fun bindDomain(
        view: View,
        disclosure: DeviceStorageDisclosure,
    ) {
        val domainLabel = view.findViewById<TextView>(ResourceIds.typeTitle)
        val domainText = view.findViewById<TextView>(ResourceIds.typeText)

        // Fills the type views with the storage type label; a null label hides them.
        model.getStorageTypeLabel(disclosure)?.let { storageType ->
            domainLabel.text = model.getTypeLabel()
            domainText.text = storageType
        } ?: run {
            domainLabel.visibility = View.GONE
            domainText.visibility = View.GONE
        }
    }

    companion object
}
