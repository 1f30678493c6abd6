package jobs.postwizard

import adpost.AdSuccessFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountParentFragment
import app.classified2.ClassifiedEditListener
import app.classified2.ClassifiedService
import app.core.ServiceLocator
import app.classified.upload.ClassifiedRepositoryImpl
import app.classified.upload.ClassifiedRouteProviderImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.classified.ModelEditClassified
import insertion.description.ClassifiedInsertionFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StandIns

/** Job 27: edit one of the user's ads in the same wizard, from the account tab's editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditAdJobTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun editsAnAdThroughTheWizard() {
        val root = StandIns.launch()
        Wizard.signIn()
        root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.bottombaritem_myaccount
        StandIns.waitFor(5) { false }
        var ad: ModelEditClassified? = null
        val services = ServiceLocator.services
        ClassifiedRepositoryImpl(ClassifiedRouteProviderImpl(services.baseUrl, services.routeService), services.dataLoader).fetchEditClassified(5001, object : ClassifiedEditListener {
            override fun onClassifiedEdited(service: ClassifiedService, classified: ModelEditClassified?, error: Error?) {
                ad = classified
            }
        })
        assertTrue("ad to edit", StandIns.waitFor { ad != null })
        val account = Wizard.find<AccountParentFragment>(root)
        assertNotNull("account tab", account)
        account!!.openEditor(ad, false, null, false)

        // Through the steps the ad allows, to submit: the description keeps its values.
        repeat(6) {
            StandIns.waitFor(5) { false }
            Wizard.find<ClassifiedInsertionFragment>(root)?.let {
                Wizard.fillRequired(it.requireView().findViewById<RecyclerView>(R.id.rvDescription))
            }
            if (Wizard.find<AdSuccessFragment>(root) == null) Wizard.submit(root)
        }
        assertTrue("saved", StandIns.waitFor { Wizard.find<AdSuccessFragment>(root) != null })
    }
}
