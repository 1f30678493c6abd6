package consent.ui

import java.text.Normalizer

class PurposeNameComparator(
    private val languagesHelper: LocalizedTexts
): Comparator<Purpose2> {

    override fun compare(purpose1: Purpose2, purpose2: Purpose2): Int {
        // Compare the translated names of each purpose, NFD-normalized and ignoring case
        // Returns an integer that indicates the sort order.
        val leftName = languagesHelper.getTranslatedText(purpose1.name)
        val rightName = languagesHelper.getTranslatedText(purpose2.name)
        // NFD splits "É" into "E" plus a combining mark, so "Élan" sorts among the E names.
        // Without it, the precomposed U+00C9 would place it after "Zoe".
        val normalizedName1 = Normalizer.normalize(leftName, Normalizer.Form.NFD)
        val normalizedName2 = Normalizer.normalize(rightName, Normalizer.Form.NFD)
        return normalizedName1.compareTo(normalizedName2, true)
    }

}
