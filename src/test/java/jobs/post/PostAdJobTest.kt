package jobs.post

import adpost.AdSuccessFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.address.picker.AddressPickerFragment
import app.address.picker.InsertionParentFragment
import app.address.picker.PostViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import insertion.description.ClassifiedInsertionFragment
import insertion.payment.InsertionPaymentFragment
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StandIns

/** Job 25: post an ad from the post tab, through category, description, address and contacts, to submit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PostAdJobTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun postsAnAdThroughTheWizard() {
        val root = StandIns.launch()
        Wizard.openCreateTab(root)

        Wizard.chooseRubricAndType(root)
        Wizard.submit(root)
        assertTrue("description step", StandIns.waitFor { Wizard.find<ClassifiedInsertionFragment>(root) != null })
        val description = Wizard.find<ClassifiedInsertionFragment>(root)!!
        Wizard.fillForm(description.requireView().findViewById<RecyclerView>(R.id.rvDescription))
        Wizard.submit(root)

        assertTrue("address step", StandIns.waitFor { Wizard.find<AddressPickerFragment>(root) != null })
        val address = Wizard.find<AddressPickerFragment>(root)!!
        Wizard.pickAddressAndContact(address.requireView().findViewById(R.id.recyclerView))
        Wizard.submit(root)
        // Options (signed in), then submit: the ad is created, and either paid for or confirmed (free here: success page).
        StandIns.waitFor(10) { false }
        Wizard.submit(root)
        assertTrue("submitted", StandIns.waitFor {
            Wizard.find<InsertionPaymentFragment>(root) != null || Wizard.find<AdSuccessFragment>(root) != null
        })
        // The server keeps the ad: it is found in search and in the owner's ads.
        val id = ViewModelProvider(Wizard.find<InsertionParentFragment>(root)!!)[PostViewModel::class.java].draftDetails!!.id
        assertTrue("in search", Wizard.get("search.json", mapOf("filter[id]" to id)).contains("\"id\":$id"))
        assertTrue("in my ads", Wizard.get("front/admin/classified/list/direct").contains("\"id\":$id"))
    }

    /** Job 27: from my ads, an ad opens in the same wizard; a new title is saved and kept by the server. */
    @Test
    fun job27_editAnAd() {
        val root = StandIns.launch()
        Wizard.signIn()
        root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.bottombaritem_myaccount
        fun list() = Wizard.find<account.adlisting.AccountAdListingFragment>(root)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("my ads", StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > 0 })
        val id = (list()!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds[0].classifiedId!!
        Wizard.row(list()!!, 0)!!.itemView.findViewById<android.view.View>(R.id.checkbox).performClick()
        Wizard.find<app.account.ui.AccountFragment>(root)!!.onOptionSelected(listings.ListAction.Edit)
        fun editor() = Wizard.find<InsertionParentFragment>(root)?.parentFragment?.view
        assertTrue("editor", StandIns.waitFor { editor() != null })
        val scope = { editor()!! }
        // The editor opens on the category step; the next step is the description.
        if (!StandIns.waitFor(5) { Wizard.find<ClassifiedInsertionFragment>(root)?.view != null }) Wizard.submit(root, scope)
        assertTrue("description step", StandIns.waitFor { Wizard.find<ClassifiedInsertionFragment>(root)?.view != null })
        val form = Wizard.find<ClassifiedInsertionFragment>(root)!!.requireView().findViewById<RecyclerView>(R.id.rvDescription)
        Wizard.fillForm(form, "Edited excavator")
        Wizard.submit(root, scope)
        assertTrue("address step", StandIns.waitFor { Wizard.find<AddressPickerFragment>(root)?.view != null })
        Wizard.pickAddressAndContact(Wizard.find<AddressPickerFragment>(root)!!.requireView().findViewById(R.id.recyclerView))
        Wizard.submit(root, scope)
        StandIns.waitFor(10) { false }
        Wizard.submit(root, scope)
        assertTrue("saved", StandIns.waitFor { Wizard.get("front/admin/classified/$id/edit").contains("Edited excavator") })
    }
}
