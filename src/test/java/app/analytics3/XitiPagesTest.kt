package app.analytics3

import app.tracking2.TrackingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class XitiPagesTest {
    @Test
    fun aFilterSearchCarriesItsPageHeader() {
        val event = XitiPages.searchAdFilters() as TrackingEvent.XitiEvent

        assertEquals("rechercher_filtres", event.xiti.header?.name)
        assertEquals("ad_search_liste", event.xiti.header?.chapter1)
        assertEquals("recherche", event.xiti.header?.chapter2)
        assertNull(event.xiti.data)
    }
}
