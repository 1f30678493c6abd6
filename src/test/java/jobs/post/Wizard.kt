package jobs.post

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.address.picker.PhotoPickerFragment
import app.photopicker.PhotoPickerAdapter
import java.io.File
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.classified.price.ParameterType
import app.auth.AuthListener
import app.auth.AuthService
import app.login.LoginFlowController
import eu.fenrifen.core.models.ModelMainUser
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.core.ServiceLocator
import app.insertion.RubricInsertFragment
import app.ui.fields.ParameterViewHolder
import com.mbdiffusion.machineryzone.R
import insertion.information.InsertionInformationAdapter
import app.belbenor.RubricAutoCompleteFragment
import start.StandIns
import start.find
import start.tap
import start.views
import app.address.picker.AddressPickerFragment
import address.CreateAddressFragment
import android.widget.EditText
import android.widget.TextView
import app.classified.category.ProductProperty
import selection.SelectionFragment
import classifieds.insertion.options.InsertionOptionsFragment
import insertion.description.ClassifiedInsertionFragment
import org.junit.Assert.assertTrue
import adpost.AdSuccessFragment
import androidx.lifecycle.ViewModelProvider
import app.address.picker.InsertionParentFragment
import app.address.picker.PostViewModel
import insertion.payment.InsertionPaymentFragment

/** What a user does in the posting wizard, shared by the job tests of this part. */
object Wizard {
    /** Signs in ([login]), then opens the create tab. */
    fun openCreateTab(root: FragmentActivity, login: () -> Unit = { signIn() }) {
        login()
        val tabs = root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        val shown = { root.supportFragmentManager.findFragmentByTag("InsertionParentFragment_TAG")?.isHidden == false && root.supportFragmentManager.find<RubricInsertFragment>()?.view != null }
        // The login's follow-ups may still bring the search tab back once: the create tab is tapped until it stays.
        repeat(3) {
            if (!shown()) tap(tabs.findViewById(R.id.bottombaritem_create))
            StandIns.waitFor(3) { false }
        }
        check(shown()) { "no rubric step" }
    }

    fun signIn(email: String = "anna.berg@north-plant.example", password: String = "plant2026") {
        ServiceLocator.services.authService.signIn(email, password, object : AuthListener {
            override fun onLogout(service: AuthService) {}
            override fun onFailure(service: AuthService, error: Error?) {}
            override fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?) {}
            override fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?) {
                if (user != null && token != null) LoginFlowController().loginUser(user, token, user.accountUsers.first().id, false)
            }
        })
        check(StandIns.waitFor { ServiceLocator.isSessionValid() }) { "no session after sign-in" }
        StandIns.waitFor(3) { false }
    }

    /** The body of a GET of the API's [path] with the app's request factory (signed in). */
    fun get(path: String, query: Map<String, Any>? = null): String = ServiceLocator.services.requestFactory.run {
        okhttp3.OkHttpClient().newCall(applyDefaults(applyAuth(createWithPath("GET", path, query))).build()).execute().body!!.string()
    }

    /** Whether [button]'s text contrasts with its (tinted) background: at least 3:1. */
    fun readable(button: TextView) = androidx.core.graphics.ColorUtils.calculateContrast(button.currentTextColor,
        button.backgroundTintList?.defaultColor ?: android.graphics.Color.WHITE) >= 3

    /** The navigation button (left of the title) of the first shown toolbar in [scope] that has one. */
    fun navButton(scope: View) = views(scope).filterIsInstance<Toolbar>().first { it.isShown && it.navigationIcon != null }
        .let { t -> views(t).filterIsInstance<android.widget.ImageButton>().first { it.drawable === t.navigationIcon } }

    /** Whether [icon], drawn as it shows (native graphics), stands out from the light toolbar: at least 3:1 in its middle. */
    fun showsOnBar(icon: View): Boolean {
        val bar = androidx.core.content.ContextCompat.getColor(icon.context, R.color.toolbar_background)
        val dot = android.graphics.Bitmap.createBitmap(icon.width, icon.height, android.graphics.Bitmap.Config.ARGB_8888).also { icon.draw(android.graphics.Canvas(it)) }.getPixel(icon.width / 2, icon.height / 2)
        return androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(dot, bar), bar) >= 3
    }

    /** Lets the next frame (layout) run: the paused main looper's clock moves on by one frame. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** The row at [i] of [recycler], scrolled to and laid out as the screen shows it. */
    fun row(recycler: RecyclerView, i: Int): RecyclerView.ViewHolder? {
        recycler.scrollToPosition(i)
        StandIns.waitFor(1) {
            frame()
            recycler.findViewHolderForAdapterPosition(i)?.itemView?.parent === recycler
        }
        return recycler.findViewHolderForAdapterPosition(i)
    }



    /** Taps the wizard's check mark in the toolbar (within [scope], e.g. the editor's page) once the step enables it. */
    fun submit(activity: FragmentActivity, scope: () -> View = { activity.window.decorView }) {
        fun mark() = views(scope()).filterIsInstance<Toolbar>().filter { it.isShown }.firstNotNullOfOrNull { t ->
            t.menu.findItem(0)?.takeIf { it.isVisible && it.isEnabled }?.let { item -> views(t).filterIsInstance<ActionMenuItemView>().firstOrNull { it.itemData == item } }
        }
        StandIns.waitFor(10) { mark() != null }
        tap(checkNotNull(mark()) { "no enabled submit item" })
        StandIns.waitFor(2) { false }
    }

    /** Step 0: searches the category by name, taps the first match, then the ad type at [type] (the first unless told). */
    fun chooseRubricAndType(activity: FragmentActivity, name: String = "Excavators", type: Int = 0) {
        val step = checkNotNull(activity.supportFragmentManager.find<RubricInsertFragment>()) { "no rubric step" }
        tap(step.requireView().findViewById<Button>(R.id.rubricSearch))
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<RubricAutoCompleteFragment>()?.view != null }) { "no rubric search" }
        val search = activity.supportFragmentManager.find<RubricAutoCompleteFragment>()!!
        // The search field in the toolbar: its icon opens it, and the name is typed in it.
        val bar = views(activity.window.decorView).filterIsInstance<SearchView>().first { it.isShown }
        if (bar.isIconified) tap(bar.findViewById(androidx.appcompat.R.id.search_button))
        val field = bar.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        check(StandIns.waitFor(5) { field.isShown && field.width > 0 }) { "no search field" }
        field.setText(name)
        val results = search.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        check(StandIns.waitFor(10) { (results.adapter?.itemCount ?: 0) > 0 }) { "no rubric found for $name" }
        tap(checkNotNull(row(results, 0)) { "no rubric row" }.itemView)
        val choose = step.requireView().findViewById<Button>(R.id.rubricChoose)
        check(StandIns.waitFor(5) { choose.text.contains(name) }) { "rubric not chosen" }
        val types = step.requireView().findViewById<RadioGroup>(R.id.rubricTypes)
        StandIns.waitFor(2) { false }
        check(StandIns.waitFor(10) { types.childCount > type }) { "no ad types" }
        tap(types.getChildAt(type) as RadioButton)
    }

    /** Step 1: gives every empty field a value (the form asks for each one it shows): typed in its field, or picked (the first) in the list its row opens. */
    fun fillForm(recycler: RecyclerView, title: String = "Tracked excavator") {
        val activity = recycler.context as FragmentActivity
        val count = recycler.adapter!!.itemCount - 2
        for (i in 0 until count) {
            val item = (row(recycler, i) as? ParameterViewHolder)?.item ?: continue
            val key = item.key ?: continue
            if (item.value != null) continue
            val shown = row(recycler, i)!!.itemView
            val field = views(shown).filterIsInstance<EditText>().firstOrNull()
            if (field != null) {
                check(field.isShown && field.width > 0) { "the ${key.label} field is not shown" }
                field.setText(when (key.type) {
                    ParameterType.INTEGER -> "${key.minValue ?: 1L}"
                    ParameterType.FLOAT -> "1000"
                    else -> title
                })
                continue
            }
            val first = key.selectableValues?.firstOrNull()?.text ?: continue
            tap(shown)
            check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>()?.view != null }) { "no list for ${key.label}" }
            val list = activity.supportFragmentManager.find<SelectionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val hit = (0 until list.adapter!!.itemCount).mapNotNull { row(list, it) }.firstOrNull { h -> views(h.itemView).any { (it as? TextView)?.text?.toString() == first } }
            tap(checkNotNull(hit) { "no row $first for ${key.label}" }.itemView)
            check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>() == null }) { "the ${key.label} list still open" }
        }
    }

    /**
     * Step 1's photos: taps the photo row, picks the gallery, answers the gallery's request with the photos and a
     * spare (JPEGs that end in [contents]), removes the spare once uploaded, drags the second before the first and
     * confirms. Returns the files' contents in the order the grid shows them.
     */
    fun addPhotos(activity: FragmentActivity, form: RecyclerView, contents: List<String> = listOf("photo-front", "photo-side")): List<String> {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(checkNotNull(row(form, form.adapter!!.itemCount - 2)) { "no photo row" }.itemView)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<PhotoPickerFragment>()?.view != null }) { "no photo picker" }
        // The picker asks for the storage permission first: the user allows it.
        shadowOf(activity).lastRequestedPermission?.let {
            activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
        }
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT }
        checkNotNull(request) { "no gallery request" }
        val files = (contents + "spare").mapIndexed { i, text ->
            File(activity.cacheDir, "gallery-$i.jpg").apply { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", this); appendText(text) }
        }
        val picked = ClipData.newRawUri("photos", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        val grid = activity.supportFragmentManager.find<PhotoPickerFragment>()!!.requireView() as RecyclerView
        // Once uploaded, a tile is a third of the screen tall at most and shows its remove button, which takes the spare out.
        val spare = { row(grid, contents.size) as? PhotoPickerAdapter.GridViewHolder }
        check(StandIns.waitFor(5) { spare()?.closer?.run { isShown && width > 0 && height > 0 } == true }) { "no remove button" }
        check(spare()!!.itemView.height <= activity.window.decorView.height / 3) { "tile ${spare()!!.itemView.height} px tall" }
        tap(spare()!!.closer)
        check(StandIns.waitFor(5) { spare() == null && row(grid, contents.size - 1) is PhotoPickerAdapter.GridViewHolder }) { "spare not removed" }
        // The drag: the touch helper's callback moves the second tile onto the first.
        (grid.adapter as PhotoPickerAdapter).onItemMove(1, 0, row(grid, 1)!!, row(grid, 0)!!)
        submit(activity) { activity.supportFragmentManager.find<PhotoPickerFragment>()!!.parentFragment!!.requireView() }
        return files.dropLast(1).map { it.readText() }.let { listOf(it[1], it[0]) + it.drop(2) }
    }

    /**
     * Step 2 with a new address: the add button opens the address form; the country is picked from its list
     * (the [country]-th row), street and city typed, Save tapped; then the new address and the first contact are picked.
     */
    fun createAddressAndPickContact(activity: FragmentActivity, recycler: RecyclerView, street: String, city: String, country: Int = 2) {
        val adapter = recycler.adapter as InsertionInformationAdapter
        val add = adapter.rows.indexOfFirst { it is InsertionInformationAdapter.Row.ButtonRow }
        tap(checkNotNull(row(recycler, add)) { "no add-address row" }.itemView.findViewById(R.id.button))
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<CreateAddressFragment>()?.view != null }) { "no address form" }
        val form = { activity.supportFragmentManager.find<CreateAddressFragment>()!!.requireView() }
        tap(form().findViewById(R.id.layoutSelectable))
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>()?.view != null }) { "no country list" }
        val countries = activity.supportFragmentManager.find<SelectionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap(checkNotNull(row(countries, country)) { "no country row" }.itemView)
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>() == null }) { "country list still open" }
        form().findViewById<EditText>(R.id.etAddressValue).setText(street)
        form().findViewById<EditText>(R.id.etCityValue).setText(city)
        check(form().findViewById<EditText>(R.id.etAddressLine2Value).hint.isNotBlank()) { "the second address line has no word" }
        submit(activity) { activity.supportFragmentManager.find<CreateAddressFragment>()!!.parentFragment!!.requireView() }
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<CreateAddressFragment>() == null }) { "address form still open" }
        val rows = { (recycler.adapter as InsertionInformationAdapter).rows }
        listOf(rows().indexOfFirst { it is InsertionInformationAdapter.Row.AddressRow && it.item.street == street },
            rows().indexOfFirst { it is InsertionInformationAdapter.Row.ContactRow }).forEach { i ->
            check(i >= 0) { "no new address or contact row" }
            tap(checkNotNull(row(recycler, i)) { "row $i not shown" }.itemView)
        }
    }

    /**
     * Step 1's brand and model as a user gives them: taps the brand row, picks the [brand]-th brand of the list the
     * app opens, then types [model] in the model row. Gives the brand as the list showed it.
     */
    fun chooseBrandAndModel(activity: FragmentActivity, form: RecyclerView, model: String, brand: Int = 1): String {
        tap(checkNotNull(row(form, index(form, "marque"))) { "no brand row" }.itemView)
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>()?.view != null }) { "no brand list" }
        val brands = activity.supportFragmentManager.find<SelectionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val picked = checkNotNull(row(brands, brand)) { "no brand row $brand" }.itemView
        val title = views(picked).filterIsInstance<TextView>().first { it.text.isNotBlank() }.text.toString()
        tap(picked)
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<SelectionFragment>() == null }) { "brand list still open" }
        typeIn(form, "modele", model, "Model")
        return title
    }

    /** The position of the form's row of the property [code]. */
    fun index(form: RecyclerView, code: String) = (0 until form.adapter!!.itemCount - 2)
        .first { ((row(form, it) as? ParameterViewHolder)?.item?.key as? ProductProperty)?.code == code }

    /** Types [text] in the text field of the row of [code] (which must show its [title] above it), as a user does; gives the text the field showed before. */
    fun typeIn(form: RecyclerView, code: String, text: String, title: String? = null): String {
        val row = checkNotNull(row(form, index(form, code))) { "no $code row" }.itemView
        val field = views(row).filterIsInstance<EditText>().first()
        title?.let { t ->
            val shown = checkNotNull(views(row).firstOrNull { it !is EditText && (it as? TextView)?.text?.contains(t) == true }) { "the $code row shows no title $t" }
            val (above, below) = listOf(shown, field).map { v -> android.graphics.Rect().also { v.getDrawingRect(it); (row as ViewGroup).offsetDescendantRectToMyCoords(v, it) } }
            check(above.top < below.top && above.bottom <= below.top) { "the $code row's title is not above its field" }
        }
        return field.text.toString().also { field.setText(text) }
    }

    /** From the app's start, through category (the ad type at [type]), description (with what [describe] adds to its form), address and contact, to the options step; gives its list. */
    fun toOptionsStep(root: FragmentActivity, type: Int = 0, login: () -> Unit = { signIn() }, describe: (RecyclerView) -> Unit = {}): () -> RecyclerView? {
        openCreateTab(root, login)
        chooseRubricAndType(root, type = type)
        submit(root)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null })
        fillForm(root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!.requireView().findViewById(R.id.rvDescription))
        describe(root.supportFragmentManager.find<ClassifiedInsertionFragment>()!!.requireView().findViewById(R.id.rvDescription))
        submit(root)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view != null })
        pickAddressAndContact(root.supportFragmentManager.find<AddressPickerFragment>()!!.requireView().findViewById(R.id.recyclerView))
        submit(root)
        val list = { root.supportFragmentManager.find<InsertionOptionsFragment>()?.view?.findViewById<RecyclerView>(R.id.optionsList) }
        assertTrue("options step", StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > 2 })
        return list
    }

    /** Submits the address step, then the options (signed in): the ad is created and either paid for or confirmed. Returns its id. */
    fun submitAd(root: FragmentActivity): Int {
        submit(root)
        StandIns.waitFor(10) { false }
        submit(root)
        assertTrue("submitted", StandIns.waitFor { root.supportFragmentManager.find<InsertionPaymentFragment>() != null || root.supportFragmentManager.find<AdSuccessFragment>() != null })
        return ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java].draftDetails!!.id
    }

    /** Step 2: taps the first address and the first contact. */
    fun pickAddressAndContact(recycler: RecyclerView) {
        val rows = (recycler.adapter as InsertionInformationAdapter).rows
        listOf(rows.indexOfFirst { it is InsertionInformationAdapter.Row.AddressRow },
            rows.indexOfFirst { it is InsertionInformationAdapter.Row.ContactRow }).forEach { i ->
            check(i >= 0) { "no address or contact row" }
            tap(checkNotNull(row(recycler, i)) { "row $i not shown" }.itemView)
        }
    }

    /**
     * Step 1's photo from the camera: taps the photo row, picks the camera, lets the camera write a small JPEG
     * through the uri the app handed it, returns RESULT_OK and confirms. Gives the bytes of the photo the grid shows.
     */
    fun takePhoto(activity: FragmentActivity, form: RecyclerView): ByteArray {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap(checkNotNull(row(form, form.adapter!!.itemCount - 2)) { "no photo row" }.itemView)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        check(StandIns.waitFor(5) { activity.supportFragmentManager.find<PhotoPickerFragment>()?.view != null }) { "no photo picker" }
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { it.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }
        checkNotNull(request) { "no camera request" }
        val output = checkNotNull(request.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)) { "no output uri" }
        check(output.authority == "com.mbdiffusion.machineryzone.fileprovider") { "output uri $output" }
        // The file behind the uri (file_paths.xml: "files" is the app's files directory).
        val file = File(activity.filesDir, output.path!!.removePrefix("/files/"))
        check(file.exists()) { "no file behind $output" }
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        val grid = activity.supportFragmentManager.find<PhotoPickerFragment>()!!.requireView() as RecyclerView
        check(StandIns.waitFor(10) { row(grid, 0) is PhotoPickerAdapter.GridViewHolder }) { "photo not in the grid" }
        val shown = app.files.AppStorage.outboxDataDirectory.path!!.let(::File).listFiles { f -> f.name.startsWith("JPEG_") }!!.single().readBytes()
        submit(activity) { activity.supportFragmentManager.find<PhotoPickerFragment>()!!.parentFragment!!.requireView() }
        return shown
    }

    /**
     * Step 0 from the tree: taps the category button, walks the tree's levels down [path] (tapping the row of each name),
     * then the first ad type once the step shows the leaf.
     */
    fun chooseRubricFromTree(activity: FragmentActivity, path: List<String> = listOf("Handling", "Telehandlers")) {
        val step = checkNotNull(activity.supportFragmentManager.find<RubricInsertFragment>()) { "no rubric step" }
        val choose = step.requireView().findViewById<Button>(R.id.rubricChoose)
        tap(choose)
        fun levels(fm: FragmentManager): List<SelectionFragment> =
            fm.fragments.filter { it.isAdded }.flatMap { (if (it is SelectionFragment) listOf(it) else emptyList()) + levels(it.childFragmentManager) }
        path.forEachIndexed { depth, name ->
            check(StandIns.waitFor(5) { levels(activity.supportFragmentManager).size == depth + 1 && levels(activity.supportFragmentManager).last().view != null }) { "no tree level for $name" }
            val list = levels(activity.supportFragmentManager).last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
            check(StandIns.waitFor(5) { (list.adapter?.itemCount ?: 0) > 0 }) { "empty tree level for $name" }
            val hit = (0 until list.adapter!!.itemCount).mapNotNull { row(list, it) }
                .firstOrNull { h -> views(h.itemView).any { (it as? android.widget.TextView)?.text?.toString() == name } }
            tap(checkNotNull(hit) { "no row $name in the tree" }.itemView)
        }
        check(StandIns.waitFor(5) { levels(activity.supportFragmentManager).isEmpty() }) { "tree still open" }
        check(StandIns.waitFor(5) { choose.text.contains(path.last()) }) { "rubric not chosen from the tree" }
        val types = step.requireView().findViewById<RadioGroup>(R.id.rubricTypes)
        check(StandIns.waitFor(10) { types.childCount > 0 }) { "no ad types" }
        tap(types.getChildAt(0) as RadioButton)
    }

    /** From my ads (the type tab at [tab]), ticks the ad at [at] (the first) and picks "Edit", which opens the wizard on it; gives the ad's id. */
    fun editFirstAd(root: FragmentActivity, tab: Int = 0, at: Int = 0): Int {
        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).findViewById(R.id.bottombaritem_myaccount))
        fun mine() = root.supportFragmentManager.find<app.account.ui.AccountFragment>()
        fun pager() = mine()?.view?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        fun list() = (pager()?.adapter as? account.adtabs.TabsPagerAdTypeAdapter)?.findFragmentByPosition(mine()!!.childFragmentManager, tab)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("tab $tab", StandIns.waitFor { (pager()?.adapter?.count ?: 0) > tab })
        if (tab > 0) tap(mine()!!.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(tab)!!.view)
        assertTrue("my ads", StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > at })
        val id = (list()!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds[at].classifiedId!!
        tap(row(list()!!, at)!!.itemView.findViewById(R.id.checkbox))
        // The bar of actions for the ticked ad shows Edit.
        val bar = mine()!!.requireView().findViewById<View>(R.id.selectionBar)
        fun edit() = views(bar).filterIsInstance<ui.options3.OptionView>().firstOrNull { it.option == listings.ListAction.Edit && it.isShown }
        assertTrue("edit action", StandIns.waitFor(5) { edit() != null })
        tap(edit()!!)
        return id
    }
}
