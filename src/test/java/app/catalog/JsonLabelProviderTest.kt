package app.catalog

import keyed.codes.CodeKey
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonLabelProviderTest {
    @Test
    fun looksLabelsUpByTheirKey() {
        val labels = JsonLabelProvider("""{"4327":"search ads","SeeAddressMap":"see on the map"}""".byteInputStream())

        assertEquals("Search ads", labels.getLabel(CodeKey.SearchStrings.key))
        assertEquals("search ads", labels.getLabel(CodeKey.SearchStrings.key, ResultState.EmptyState))
        // The static lookup reads the labels loaded last.
        assertEquals("See on the map", LabelProvider.getLabel(CodeKey.SeeAddressMap.key))
        // A key without a label gives the key itself.
        assertEquals(CodeKey.NoResults.key, labels.getLabel(CodeKey.NoResults.key))
    }
}
