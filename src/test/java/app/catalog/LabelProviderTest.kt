package app.catalog

import keyed.codes.CodeKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class LabelProviderTest {
    private val served = mapOf(CodeKey.SearchStrings.key to "search ads", CodeKey.SeeAddressMap.key to "see on the map")

    // The served labels, as JsonLabelProvider holds them once the translations are synced.
    private val labels = object : LabelProvider {
        override fun get(key: String, capitalizationType: ResultState): String = served[key] ?: key
    }

    @After
    fun forgetLabels() {
        LabelProvider.current = null
    }

    @Test
    fun looksLabelsUpByTheirCodeKey() {
        assertEquals("search ads", labels.getLabel(CodeKey.SearchStrings.key))
        assertEquals("4327", CodeKey.SearchStrings.key)
        // Before any labels are loaded the static lookup gives the key itself.
        assertEquals(CodeKey.SeeAddressMap.key, LabelProvider.getLabel(CodeKey.SeeAddressMap.key))

        LabelProvider.current = labels

        assertEquals("see on the map", LabelProvider.getLabel(CodeKey.SeeAddressMap.key))
        assertEquals(CodeKey.NoResults.key, LabelProvider.getLabel(CodeKey.NoResults.key))
    }
}
