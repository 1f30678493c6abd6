package ui

import app.classifieds.ClassifiedsState
import app.catalog.LabelProvider
import keyed.codes.CodeKey
import app.spec.SpecType
import app.util.CurrencyFormats

/**
 * Classe contenente l'insieme di tutti i model (semplificati) da passare all'interfaccia
 * utente del comparatore.
 *
 * @property headers lista di header ([AdModel]) del comparatore
 * @property parameters lista di parametri di comparazione (lista di [ComparatorRow])
 * @property contacts lista di pulanti di contatto (lista di [ComparatorButtonModel])
 */
data class ComparatorUIModel(
    val headers: List<AdModel>,
    val parameters: List<ComparatorRow>,
    val contacts: List<ComparatorButtonModel>
) {

    companion object {
        /**
         * Effettua la transizione dalla classe che modella il catalogo di annunci a classi
         * più semplici da elaborare in sede di UI per l'appunto.
         *
         * @param modelComparator il modello del comparatore come modello logico
         * @param hideCommonSpecs se impostato a true e gli annunci sono più di uno, fa si che i parametri
         *      che sono comuni fra gli annunci non vengano mostrati, lasciando le specifiche
         *      a cui prestare veramente attenzione.
         */
        fun create(
            modelComparator: ClassifiedsState?,
            hideCommonSpecs: Boolean
        ): ComparatorUIModel {
            // A null state yields a model with three empty lists, so callers never receive null.
            if (modelComparator == null)
                return ComparatorUIModel(listOf(), listOf(), listOf())

            //  1:
            //      stringa che contiene la dicitura hitta
            val hit = LabelProvider.getLabel(CodeKey.PriceHt.key)

            val headers = mutableListOf<AdModel>()
            val parameters = mutableListOf<ComparatorRow>()
            val contacts = mutableListOf<ComparatorButtonModel>()

            // Headers and contacts are appended in the same pass, so index i in both lists refers
            // to the same ad, in the iteration order of ads.
            for ( (_, element) in modelComparator.classifieds.headers ) {
                // A null price becomes the translated not-available text. If the formatter returns
                // null the amount is an empty string, yet the HT label is still appended.
                val price = element.price?.toFloat()?.let {
                    when {
                        element.displayHt -> "${CurrencyFormats.currencyFormat.format(it) ?: ""} ${hit}"
                        else -> CurrencyFormats.currencyFormat.format(it) ?: ""
                    }
                } ?: LabelProvider.getLabel(CodeKey.PriceNotAvailable.key )

                val contactButtonModel = ComparatorButtonModel(
                    classifiedID = element.id,
                    resource = LabelProvider.getLabel(CodeKey.ContactButtonResource.key)
                )

                val adModel = AdModel(
                    id = element.id,
                    imageAsURL = element.picture,
                    name = element.title,
                    price = price,
                    isPrivateChecked = element.isFavorite
                )

                contacts.add(contactButtonModel)
                headers.add(adModel)
            }

            for ( (_, element) in modelComparator.classifieds.properties) {
                // Common specs are dropped only when hiding is requested and more than one ad is
                // compared; with a single ad every spec is kept.
                if ( hideCommonSpecs && modelComparator.classifieds.classifiedsIds.size > 1 && element.equal )
                    continue

                // The header repeats the property name once per compared id so it has the same
                // width as the value row, e.g. three ads give [name, name, name].
                val rowHeader = ComparatorRow(
                    //  TODO: distinguere anche il titolo delle sezioni
                    type = SpecType.SpecHeader,
                    data = Array(modelComparator.classifieds.classifiedsIds.size) { element.propertyName }.toList()
                )

                //  TODO: spostare in una utility il seguente comportamento
                val rowValues = ComparatorRow(
                    type = SpecType.SpecValue,
                    //  usiamo toFloatOrNull in modo da evitare di fare un doppio controllo:
                    //  se l'attributo è di tipo price, tale conversione ha successo, altrimenti
                    //  ritorna nullo. Controlliamo quindi l'attributo isPrice e poi se la conversione
                    //  ai numeri ha avuto successo. In caso contrario, mappiamo stesso il valore.
                    data = if ( element.isPrice )
                            element.values.values.map {
                                it.toFloatOrNull()?.run { CurrencyFormats.currencyFormat.format(this) ?: "" } ?: it
                            }
                        else element.values.values.toList()
                )

                // The header goes in before its values, so parameters always alternates header and
                // value rows in pairs.
                parameters.add(rowHeader)
                parameters.add(rowValues)
            }

            return ComparatorUIModel(headers, parameters, contacts)
        }
    }
}
