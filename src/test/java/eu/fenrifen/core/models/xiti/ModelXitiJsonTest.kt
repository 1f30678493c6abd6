package eu.fenrifen.core.models.xiti

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.sync.ModelNormalizedBrand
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
        assertNull(xiti.data?.x6)
        assertEquals("fr", xiti.page?.extension)
        assertEquals("liste", xiti.header?.name)
        assertEquals("ad_search", xiti.header?.chapter1)
    }

    @Test
    fun readsTheSyncedBrands() {
        val json = """[{"id":7,"name":"Brand","brand_rubrics":[{"id":12,"type_ids":[1,3]}]}]"""
        val type = Types.newParameterizedType(List::class.java, ModelNormalizedBrand::class.java)

        val brands = moshi.adapter<List<ModelNormalizedBrand>>(type).fromJson(json)!!

        assertEquals(7, brands.single().id)
        assertEquals(listOf(1, 3), brands.single().brandRubrics.single().typeIds)
    }
}
