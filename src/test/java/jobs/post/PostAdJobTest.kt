package jobs.post

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adview.AdViewFragment
import app.options3.OptionViewHolder
import classifieds.insertion.options.InsertionOptionsFragment
import eu.fenrifen.insertion.buyoptions.totalandpreview.MBDTotalAndPreviewComponent
import ui.credits.CreditPickerFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.address.picker.AddressPickerFragment
import app.address.picker.InsertionParentFragment
import app.address.picker.PostViewModel
import app.ui.fields.ParameterViewHolder
import com.mbdiffusion.machineryzone.R
import insertion.description.ClassifiedInsertionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import start.find
import start.tap
import start.views

/** Job 25: post an ad from the post tab, through category, description with two photos (gallery, reordered, uploaded), a new address and a contact, to submit. */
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
        // The category step's title and ad types stand off the screen's edge, as the description's rows do.
        val edge = (16 * root.resources.displayMetrics.density).toInt()
        val rubric = root.supportFragmentManager.find<app.insertion.RubricInsertFragment>()!!.requireView()
        assertTrue("category step off the edge", left(rubric.findViewById(R.id.rubricTitle)) >= edge && left((rubric.findViewById<ViewGroup>(R.id.rubricTypes)).getChildAt(0)) >= edge)
        // Its price list is followed by the server's note that the prices are without tax (the payment adds the VAT).
        val prices = rubric.findViewById<View>(R.id.rubricPriceTable)
        assertTrue("prices note ${views(rubric).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }.toList()}", StandIns.waitFor(10) { views(rubric).any { it is TextView && it.isShown && it.text.toString() == "Prices without tax" && it.top >= prices.bottom && prices.isShown } })
        Wizard.submit(root)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>() != null })
        val description = root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!
        val form = description.requireView().findViewById<RecyclerView>(R.id.rvDescription)
        val brand = Wizard.chooseBrandAndModel(root, form, "TX-210")
        Wizard.typeIn(form, "description", "Tipper body, three axles", "Description")
        Wizard.fillForm(form)
        // A year below the lowest (1950) keeps the description step, the year row warning with that bound; a year within it is kept.
        Wizard.typeIn(form, "year", "1946")
        Wizard.submit(root)
        assertTrue("year warning", StandIns.waitFor(5) { views(Wizard.row(form, Wizard.index(form, "year"))!!.itemView).any { it.isShown && (it as? TextView)?.text?.toString() == "Value too small (minimum 1950)" } })
        Wizard.typeIn(form, "year", "2015")
        // The price's help icon (the seed's small help) opens the small help with the field's help sentence (not its bare name); its button closes it.
        tap(Wizard.row(form, Wizard.index(form, "prix"))!!.itemView.findViewById(R.id.infoHelperComponent))
        val help = { root.supportFragmentManager.find<components.NotificationComponentFragment>()?.view }
        assertTrue("small help", StandIns.waitFor(5) { help()?.findViewById<TextView>(R.id.notificationMessage)?.text?.toString() == "Price, without tax for professionals" })
        tap(help()!!.findViewById(R.id.notificationButton))
        assertTrue("small help closed", StandIns.waitFor(5) { help() == null })
        // The photos' upload notice stands in its warning, hidden on this step.
        assertFalse("upload notice", root.findViewById<View>(R.id.tvImagesUploadMessage).isShown)
        val photos = Wizard.addPhotos(root, form)
        assertTrue("photos left", StandIns.waitFor(5) { texts(Wizard.row(form, form.adapter!!.itemCount - 2)!!.itemView).contains("8 photos left") })
        Wizard.submit(root)

        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>() != null })
        val address = root.supportFragmentManager.find<AddressPickerFragment>()!!
        assertTrue("address rows off the edge", left(address.requireView().findViewById(R.id.recyclerView)) >= edge)
        Wizard.createAddressAndPickContact(root, address.requireView().findViewById(R.id.recyclerView), "12 Quarry Road", "Namur")
        // The picked address and contact rows reach across to the screen's edge, their words inside their padding.
        val list = address.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val picked = (list.adapter as insertion.information.InsertionInformationAdapter).rows.withIndex().filter { (_, r) -> r is insertion.information.InsertionInformationAdapter.Row.AddressRow && address.isAddressSelected(r.item)
            || r is insertion.information.InsertionInformationAdapter.Row.ContactRow && address.isContactSelected(r.item) }.map { Wizard.row(list, it.index)!!.itemView }
        assertTrue("picked rows across", picked.size == 2 && picked.all { left(it) + it.width == root.window.decorView.width - edge && it.paddingLeft > 0 && it.paddingRight > 0 })
        // Options, then submit: the ad is created (free here: success page), and the server keeps it: it is found in
        // search and in the owner's ads.
        val id = Wizard.submitAd(root)
        // The success page's words stand off the screen's edge.
        assertTrue("success page off the edge", StandIns.waitFor(5) { root.supportFragmentManager.find<adpost.AdSuccessFragment>()?.view?.findViewById<TextView>(R.id.title)?.let { it.isShown && left(it) >= edge } == true })
        assertTrue("in search", Wizard.get("search.json", mapOf("filter[id]" to id)).contains("\"id\":$id"))
        assertTrue("in my ads", Wizard.get("front/admin/classified/list/direct").contains("\"id\":$id"))
        // The new address was created with the ad, and the ad carries it.
        val ad = Wizard.get("classified/$id.json")
        assertTrue("new address", ad.contains("12 Quarry Road") && ad.contains("Namur") && ad.contains("\"country_code\":\"BE\""))
        // The brand picked from the server's list and the model and description typed in their rows are the ad's.
        assertTrue("brand $brand and model", ad.contains("\"code\":\"marque\"") && ad.contains("\"values\":[{\"title\":\"$brand\"")
            && ad.contains("\"title\":\"$brand TX-210\"") && ad.contains("\"title\":\"Tipper body, three axles\""))
        // The photos were uploaded and kept in the order the grid showed them.
        val urls = Regex("http[^\"]*/img/up-\\d+\\.jpg").findAll(Wizard.get("classified/$id.json")).map { it.value }.distinct()
        assertEquals("photos", photos, urls.map { okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(it).build()).execute().body!!.string() }.toList())
    }

    /** Job 27: from my ads, an ad opens in the same wizard; a new title is saved and kept by the server. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job27_editAnAd() {
        val root = StandIns.launch()
        Wizard.signIn()
        val id = Wizard.editFirstAd(root)
        fun editor() = root.supportFragmentManager.find<InsertionParentFragment>()?.parentFragment?.view
        assertTrue("editor", StandIns.waitFor { editor() != null })
        val scope = { editor()!! }
        // The editor opens on the category step; the next step is the description.
        if (!StandIns.waitFor(5) { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null }) Wizard.submit(root, scope)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null })
        // Its back arrow shows on the light toolbar and leads back to the category step.
        val back = Wizard.navButton(editor()!!)
        assertTrue("back arrow shows", Wizard.showsOnBar(back))
        tap(back)
        assertTrue("category step", StandIns.waitFor { root.supportFragmentManager.find<app.insertion.RubricInsertFragment>()?.view?.isShown == true })
        Wizard.submit(root, scope)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null })
        val form = root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvDescription)
        // Each list value the ad holds (brand, condition) is filled in as the server sent it, and saving keeps it.
        val before = Wizard.get("front/admin/classified/$id/edit")
        val lists = listOf("marque", "condition").filter { before.contains("\"$it\":") }
        fun listValues(ad: String) = lists.map { Regex("\"$it\":([^,}]+)").find(ad)?.groupValues?.get(1) }
        assertTrue("list values $lists", "marque" in lists && lists.all { (Wizard.row(form, Wizard.index(form, it)) as ParameterViewHolder).item?.value != null })
        // The ad's values are shown (its description in its row) and kept (its brand): only the description is retyped.
        assertTrue("the ad's description", Wizard.typeIn(form, "description", "Edited excavator", "Description").isNotBlank())
        // Model and Hours are emptied: once saved, neither shows in my ads nor on the ad's page.
        val model = Wizard.typeIn(form, "modele", "", "Model")
        val hours = Wizard.typeIn(form, "hours", "", "Hours").filter(Char::isDigit)
        assertTrue("the ad's model and hours $model $hours", model.isNotBlank() && hours.isNotBlank())
        fun showsEmptied(v: View) = texts(v).let { it.contains(model) || Regex("(?<!\\d)" + hours.toList().joinToString("[ ,.\u00a0\u202f]?") + "(?!\\d)").containsMatchIn(it) }
        // The photos change: one is added from the gallery by the picker's "+" tile.
        val photos = Regex("\"images\":\\[([^\\]]*)]").find(before)!!.groupValues[1].split(",")
        org.robolectric.Shadows.shadowOf(root.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(Wizard.row(form, form.adapter!!.itemCount - 2)!!.itemView)
        assertTrue("photo picker", StandIns.waitFor(5) { root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()?.view != null })
        val grid = root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()!!.requireView() as RecyclerView
        assertTrue("the + tile's size", Wizard.row(grid, photos.size)!!.itemView.height >= (120 * root.resources.displayMetrics.density).toInt())
        tap(Wizard.row(grid, photos.size)!!.itemView)
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val gallery = generateSequence { org.robolectric.Shadows.shadowOf(root).nextStartedActivityForResult }.first { it.intent.action == android.content.Intent.ACTION_GET_CONTENT }
        val picked = java.io.File(root.cacheDir, "new-photo.jpg").apply { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", this) }
        org.robolectric.Shadows.shadowOf(root).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        assertTrue("new photo uploaded", StandIns.waitFor(10) { (Wizard.row(grid, photos.size) as? app.photopicker.PhotoPickerAdapter.GridViewHolder)?.closer?.isShown == true })
        Wizard.submit(root) { root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()!!.parentFragment!!.requireView() }
        Wizard.submit(root, scope)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view != null })
        Wizard.pickAddressAndContact(root.supportFragmentManager.find<AddressPickerFragment>()!!.requireView().findViewById(R.id.recyclerView))
        Wizard.submit(root, scope)
        StandIns.waitFor(10) { false }
        Wizard.submit(root, scope)
        assertTrue("saved", StandIns.waitFor { Wizard.get("front/admin/classified/$id/edit").contains("Edited excavator") })
        assertEquals("list values kept", listValues(before), listValues(Wizard.get("front/admin/classified/$id/edit")))
        // The ad's photos are kept beside the new one, in the picker's order.
        fun saved() = Regex("\"images\":\\[([^\\]]*)]").find(Wizard.get("front/admin/classified/$id/edit"))!!.groupValues[1].split(",")
        assertTrue("photos ${saved()}", StandIns.waitFor(10) { saved().dropLast(1) == photos && saved().last().contains("/img/up-") })
        // My ads (from the success page) lists the ad without the emptied model and hours, and its page shows neither.
        tap(root.supportFragmentManager.find<adpost.AdSuccessFragment>()!!.requireView().findViewById(R.id.buttonSeeMyAds))
        fun mine() = root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        fun at() = (mine()?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds.orEmpty().indexOfFirst { it.classifiedId == id }
        fun listed() = if (at() < 0) null else Wizard.row(mine()!!, at())?.itemView
        assertTrue("my ads row ${listed()?.let(::texts)}", StandIns.waitFor(10) { listed()?.let { it.isShown && !showsEmptied(it) } == true })
        tap(listed()!!)
        fun page() = root.supportFragmentManager.find<AdViewFragment>()?.view?.takeIf { it.isShown && texts(it).contains("Edited excavator") }
        assertTrue("ad page ${page()?.let(::texts)}", StandIns.waitFor(10) { page()?.let { !showsEmptied(it) } == true })
        // Lotte's for-hire 5003 (Brennic, Mini excavators) opens with its brand shown, and is saved with it.
        Wizard.signIn("lotte.peeters@greenway-hire.example", "green2026")
        assertEquals(5003, Wizard.editFirstAd(root, tab = 2, at = 1))
        val editing = { root.supportFragmentManager.find<InsertionParentFragment>()!!.parentFragment!!.requireView() }
        fun described() = root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view?.findViewById<RecyclerView>(R.id.rvDescription)
        if (!StandIns.waitFor(5) { described() != null }) Wizard.submit(root, editing)
        assertTrue("brand shown", StandIns.waitFor { described()?.let { texts(Wizard.row(it, Wizard.index(it, "marque"))!!.itemView).contains("Brennic") } == true })
        val hired = Wizard.get("front/admin/classified/5003/edit")
        // Its rent per day shows in its field (95), changed to 110 it is the rent the ad is served with.
        assertEquals("rent shown", 95.0, Wizard.typeIn(described()!!, "prix_location_jour", "110", "Price per day").toDouble(), 0.0)
        Wizard.submit(root, editing)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view != null })
        Wizard.submit(root, editing)
        StandIns.waitFor(10) { false }
        Wizard.submit(root, editing)
        assertTrue("saved", StandIns.waitFor { root.supportFragmentManager.find<adpost.AdSuccessFragment>() != null })
        assertEquals("brand kept", listValues(hired), listValues(Wizard.get("front/admin/classified/5003/edit")))
        assertTrue("rent saved", Wizard.get("classified/5003.json").contains("\"price_per_day\":110.0"))
    }

    /**
     * Job 25: a pro posts an ad with three photos, buys a credit pack on the options step (the credit picker), previews
     * the ad, and the wizard goes on to pay; back from there, a photo removed and the ad submitted again, the ad holds the others.
     */
    @Test
    fun job25_creditsPreview() {
        val root = StandIns.launch()
        var photos = emptyList<String>()
        val list = Wizard.toOptionsStep(root) { photos = Wizard.addPhotos(root, it, listOf("photo-front", "photo-side", "photo-rear")) }
        // The credits left are the account's (anna.berg's dealer account holds 200).
        assertEquals("Credits left: 200", root.supportFragmentManager.find<InsertionOptionsFragment>()!!.requireView().findViewById<TextView>(R.id.creditsLabel).text.toString())
        // The options step's words stand off the screen's edge.
        assertTrue("options off the edge", left(root.supportFragmentManager.find<InsertionOptionsFragment>()!!.requireView().findViewById(R.id.creditsLabel)) >= (16 * root.resources.displayMetrics.density).toInt())
        val buy = (0 until list()!!.adapter!!.itemCount).firstNotNullOf { Wizard.row(list()!!, it) as? OptionViewHolder.ButtonViewHolder }
        // The buy button and the picker's confirm (pressed too) show their words readably.
        assertTrue("buy credits readable", Wizard.readable(buy.itemView.findViewById(R.id.button)))
        tap(buy.itemView.findViewById(R.id.button))
        assertTrue("credit picker", StandIns.waitFor { root.supportFragmentManager.find<CreditPickerFragment>()?.view != null })
        val picker = root.supportFragmentManager.find<CreditPickerFragment>()!!.requireView()
        tap(Wizard.row(picker.findViewById(R.id.recycler), 0)!!.itemView)
        // Its title stands below the toolbar laid over its top.
        assertTrue("picker title below the toolbar", picker.findViewById<View>(R.id.title).top >= picker.resources.getDimensionPixelSize(R.dimen.toolbar_height_size))
        val confirm = picker.findViewById<View>(R.id.button)
        assertTrue("pack chosen", StandIns.waitFor { confirm.isEnabled })
        confirm.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue("confirm readable when pressed", Wizard.readable(confirm as TextView))
        tap(confirm)
        assertTrue("back to options", StandIns.waitFor { root.supportFragmentManager.find<CreditPickerFragment>() == null })
        assertTrue("pack shown", StandIns.waitFor {
            (0 until list()!!.adapter!!.itemCount).any { Wizard.row(list()!!, it)?.itemView?.let(::texts)?.contains("10 credits") == true }
        })
        // The preview shows the ad as it will be published; back returns to the options.
        tap(root.supportFragmentManager.find<InsertionOptionsFragment>()!!.requireView()
            .findViewById<MBDTotalAndPreviewComponent>(R.id.totalAndPreviewComponent).getPreviewButton())
        assertTrue("preview", StandIns.waitFor { root.supportFragmentManager.find<AdViewFragment>()?.view != null })
        // Its header shows the price typed in the form (the draft finds it under the form's price code).
        assertTrue("preview price", StandIns.waitFor { root.supportFragmentManager.find<app.classifieds.ui.RentalAdFragment>()?.view?.let(::texts)?.contains("1,000") == true })
        // Its details end with the description given in the form.
        assertTrue("preview description", StandIns.waitFor {
            root.supportFragmentManager.find<AdViewFragment>()!!.view?.findViewById<TextView>(R.id.commentsDetail)?.takeIf { it.isShown }?.text.toString() == "Tracked excavator"
        })
        // Its specifications' values stand in one column, whether their row shows a help icon or not.
        val values = views(root.supportFragmentManager.find<AdViewFragment>()!!.view).filterIsInstance<app.elvidex.ElviDexView>().filter { it.isShown }
            .map { IntArray(2).also(it.findViewById<View>(R.id.subtitleText)::getLocationInWindow)[0] }.toList()
        assertTrue("values in one column $values", values.size > 2 && values.distinct().size == 1)
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue("preview closed", StandIns.waitFor { root.supportFragmentManager.find<AdViewFragment>() == null })
        // The pack is ordered with the ad: the wizard goes on to the payment step.
        Wizard.submit(root)
        assertTrue("payment step", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        val id = ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java].draftDetails!!.id
        assertTrue("in my ads", Wizard.get("front/admin/classified/list/direct").contains("\"id\":$id"))
        // Back from the payment step with the arrow, and submitted again: the same ad goes on to pay, and my ads hold it once.
        fun mine() = Regex("\\{\"id\":(\\d+),\"title\"").findAll(Wizard.get("front/admin/classified/list/direct")).map { it.groupValues[1].toInt() }.toList()
        val before = mine()
        tap(Wizard.navButton(root.window.decorView))
        assertTrue("options step again", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view == null && list() != null })
        Wizard.submit(root)
        assertTrue("payment step again", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        assertEquals("the same ad", id, ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java].draftDetails!!.id)
        assertEquals("my ads", before, mine())
        assertEquals("once", 1, mine().count { it == id })
        // Back from the payment step to the photos: the picker draws each one; the first is removed, the others still
        // drawn, and the ad submitted again holds exactly the others, in their order.
        fun saved() = Regex("\"images\":\\[([^\\]]*)]").find(Wizard.get("front/admin/classified/$id/edit"))!!.groupValues[1].split(",")
            .map { okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(it.trim('"')).build()).execute().body!!.string() }
        assertEquals("photos sent", photos, saved())
        tap(Wizard.navButton(root.window.decorView))
        assertTrue("options step again", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view == null && list()?.isShown == true })
        tap(Wizard.navButton(root.window.decorView))
        assertTrue("address step again", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view?.isShown == true })
        tap(Wizard.navButton(root.window.decorView))
        assertTrue("description step again", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view?.isShown == true })
        val form = root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvDescription)
        tap(Wizard.row(form, form.adapter!!.itemCount - 2)!!.itemView)
        assertTrue("photo picker", StandIns.waitFor(5) { root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()?.view != null })
        val grid = root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()!!.requireView() as RecyclerView
        fun tile(i: Int) = Wizard.row(grid, i) as? app.photopicker.PhotoPickerAdapter.GridViewHolder
        assertTrue("photos drawn", StandIns.waitFor(10) { photos.indices.all { tile(it)?.image?.drawable != null } })
        tap(tile(0)!!.closer)
        assertTrue("photo removed", StandIns.waitFor(5) { tile(photos.size - 1) == null })
        assertTrue("the others drawn", StandIns.waitFor(10) { (0 until photos.size - 1).all { tile(it)?.image?.drawable != null } })
        Wizard.submit(root) { root.supportFragmentManager.find<app.address.picker.PhotoPickerFragment>()!!.parentFragment!!.requireView() }
        Wizard.submit(root)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view?.isShown == true })
        Wizard.submit(root)
        assertTrue("options step", StandIns.waitFor { list()?.isShown == true })
        Wizard.submit(root)
        assertTrue("payment step, photo removed", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        assertTrue("the photos left", StandIns.waitFor(10) { saved() == photos.drop(1) })
    }

    /** Job 25: leaving the wizard (here the editor of one of my ads) by its close icon asks first; confirming closes it. */
    @Test
    fun job25_exitDialog() {
        val root = StandIns.launch()
        Wizard.signIn()
        Wizard.editFirstAd(root)
        assertTrue("editor", StandIns.waitFor { root.supportFragmentManager.find<InsertionParentFragment>()?.view != null })
        val editor = root.supportFragmentManager.find<InsertionParentFragment>()!!
        StandIns.waitFor(3) { false }
        val toolbar = views((editor.parentFragment ?: editor).requireView()).filterIsInstance<androidx.appcompat.widget.Toolbar>().first { it.navigationIcon != null }
        tap((0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<android.widget.ImageButton>().first())
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue("exit dialog", dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("editor closed", StandIns.waitFor { !editor.isAdded })
    }

    /** Job 25: the category picked in the tree, and a photo taken with the camera: it shows in the picker's grid and is uploaded with the ad. */
    @Test
    fun job25_cameraPhoto() {
        val root = StandIns.launch()
        Wizard.openCreateTab(root)
        Wizard.chooseRubricFromTree(root)
        Wizard.submit(root)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null })
        val form = root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvDescription)
        Wizard.fillForm(form)
        val photo = Wizard.takePhoto(root, form)
        Wizard.submit(root)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view != null })
        Wizard.pickAddressAndContact(root.supportFragmentManager.find<AddressPickerFragment>()!!.requireView().findViewById(R.id.recyclerView))
        val id = Wizard.submitAd(root)
        val urls = Regex("http[^\"]*/img/up-\\d+\\.jpg").findAll(Wizard.get("classified/$id.json")).map { it.value }.distinct().toList()
        assertEquals("the tree's category", "1301", Regex("\"rubric\":\\{\"id\":(\\d+)").find(Wizard.get("classified/$id.json"))?.groupValues?.get(1))
        assertEquals("one photo", 1, urls.size)
        val uploaded = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(urls[0]).build()).execute().body!!.bytes()
        // The app decoded the capture (Glide) and saved it again as a JPEG: that file went up.
        assertTrue("a JPEG", photo.size > 2 && photo[0] == 0xFF.toByte() && photo[1] == 0xD8.toByte())
        assertTrue("uploaded as shown", uploaded.contentEquals(photo))
    }

    /** Where [v] begins from the window's left edge, in pixels. */
    private fun left(v: View) = IntArray(2).also(v::getLocationInWindow)[0]

    private fun texts(v: View): String =
        if (v is ViewGroup) (0 until v.childCount).joinToString("|") { texts(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""
}
