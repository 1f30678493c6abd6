package consent.ui

/**
 * Formats bullet point lists.
 */
object BulletListFormatter {
    /**
     * Join a list of strings with a bullet point and places them each on a new line.
     */
    fun joinWithPrefix(items: List<String>, prefix: String? = "•"): String {
        // A null prefix leaves the items unchanged; an empty list yields an empty string.
        val formatted = if (prefix == null) {
            items
        } else {
            items.map { "$prefix $it" }
        }
        return formatted.joinToString("\n")
    }

    /**
     * Join a list of strings alphabetically with a bullet point and places them each on a new line.
     */
    fun joinSortedWithPrefix(items: List<String>, prefix: String? = "•"): String {
        val formatted = if (prefix == null) {
            items
        } else {
            items.map { "$prefix $it" }
        }
        // Sorting happens after prefixing; with one shared prefix the order is still by item text,
        // using case-sensitive String order.
        return formatted.sorted().joinToString("\n")
    }

    /**
     * Join a list of data processing by their translated name
     */
    fun joinDataProcessingNames(
        languagesHelper: LocalizedTexts,
        dataProcessings: Collection<Purpose2>
    ): String {
        // Names are translated before sorting, so the order follows the translated text.
        val dataProcessingsNames = dataProcessings.map {
            languagesHelper.getTranslation(it.translatedName())
        }
        return joinSortedWithPrefix(dataProcessingsNames)
    }
}
