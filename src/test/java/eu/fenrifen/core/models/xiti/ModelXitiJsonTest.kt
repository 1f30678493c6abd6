/*
 * Checks that Moshi reads a tracking block into ModelXiti, with numbered keys landing in named
 * fields and the extra top-level "other" key accepted.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelXitiJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun readsTheTrackingBlockTheServerSends() {
        val json = """{"data":{"5":"42","19":"pro"},"page":{"3":"fr"},"header":{"name":"liste","chapter1":"ad_search"},"other":1}"""

        val xiti = moshi.adapter(ModelXiti::class.java).fromJson(json)!!

        assertEquals("42", xiti.data?.advertiserId)
        assertEquals("pro", xiti.data?.accountType)
        // No key in the JSON fills x6, so it stays null.
        assertNull(xiti.data?.x6)
        assertEquals("fr", xiti.page?.extension)
        assertEquals("liste", xiti.header?.name)
        assertEquals("ad_search", xiti.header?.chapter1)
    }
}
