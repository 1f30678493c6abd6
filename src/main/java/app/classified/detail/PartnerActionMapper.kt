/*
 * Builds the ordered list of partner button models for an ad. Transport comes first when the ad is
 * available, then financing and insurance when the ad is a ModelClassified carrying those
 * partners. Transport text comes from LabelProvider and partner text from the ad itself. A null ad
 * yields an empty list.
 */
package app.classified.detail

import app.core.ServiceLocator
import app.ad.ui.ClassifiedUiListener
import app.catalog.LabelProvider
import app.classified.model.ClassifiedAd
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.classified.ModelClassified
import keyed.codes.CodeKey
import pelnero.PelneRoUiModel

class PartnerActionMapper : ClassifiedUiListener{
    fun buildPelneRo(ad: ClassifiedAd?): List<PelneRoUiModel> {
        val shippingServiceAction = mutableListOf<PelneRoUiModel>()

        if (ad?.isAvailable == true){
            shippingServiceAction.add(PelneRoUiModel(
                LabelProvider.getLabel(CodeKey.TransportLabel.key),
                LabelProvider.getLabel(CodeKey.TransportDescription.key),
                R.drawable.ic_transport
            ))
        }

        // An ad that is not a ModelClassified gets no finance or insurance entries.
        val classifiedAd = (ad as? ModelClassified)

        if (classifiedAd?.partners?.funding != null){
            // A missing name falls back to an empty string; for example, funding with a null
            // featureName still adds a button with title "".
            val title = classifiedAd.partners?.funding?.featureName ?: ""
            val description = classifiedAd.partners?.funding?.nameLink ?: ""
            shippingServiceAction.add(PelneRoUiModel(
                title,
                description,
                R.drawable.ic_finance_icon))
        }

        if ((classifiedAd?.partners?.insurance) != null){
            val title = classifiedAd.partners?.insurance?.featureName ?: ""
            val description = classifiedAd.partners?.insurance?.nameLink ?: ""
            shippingServiceAction.add(PelneRoUiModel(
                title,
                description,
                R.drawable.ic_insurance_icon))
        }

        return shippingServiceAction
    }
}
