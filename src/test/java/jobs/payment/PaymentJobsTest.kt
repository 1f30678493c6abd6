package jobs.payment

import accounts.ui.LoginFragment
import adpost.AdSuccessFragment
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.address.picker.InsertionParentFragment
import app.address.picker.PostViewModel
import app.core.ServiceLocator
import app.options3.InsertionOptionsItemFragment
import app.options3.OptionViewHolder
import ui.credits.CreditPickerFragment
import app.address.picker.AddressPickerFragment
import classifieds.insertion.options.InsertionOptionsFragment
import insertion.description.ClassifiedInsertionFragment
import app.payment.order.OrderPaymentService
import app.payment.usecase.IsOrderAlreadyPaidUseCase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import com.melrarex.dalenyssdk.DALENYSSDK
import com.melrarex.dalenyssdk.DPUIActivityMain
import errors.ErrorFragment
import eu.fenrifen.mbd.frontend.RootActivity
import jobs.post.Wizard
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StandIns
import start.find
import start.tap
import start.views

/**
 * Job 26: a pro seller posts an ad with a paid option in the wizard, or adds one to one of their ads; the order
 * (priced from the server's price table) is paid on the app's payment step by bank transfer, after a VAT number,
 * or by card through the payment SDK's form, which billing refuses unless the test lets it accept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = StandIns.startServer()
    }

    @After fun refuseCards() { DALENYSSDK.cardPaymentsAccepted = false }

    /** Taps the wizard's check mark in the toolbar on screen once the step enables it. */
    private fun submit(root: RootActivity) {
        fun mark() = views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>()
            .firstOrNull { it.isShown && it.width > 0 && it.itemData.itemId == 0 && it.itemData.isEnabled }
        assertTrue("submit item", StandIns.waitFor(10) { mark() != null })
        tap(mark()!!)
        StandIns.waitFor(2) { false }
    }

    /** Picks the first option's first item on the options step [list] and goes on: the wizard shows the payment step. */
    private fun chooseOptionAndSubmit(root: RootActivity, list: () -> RecyclerView?): Int {
        val row = (0 until list()!!.adapter!!.itemCount).firstNotNullOf { Wizard.row(list()!!, it) as? OptionViewHolder.OptionItemViewHolder }
        val at = row.bindingAdapterPosition
        tap(row.itemView)
        assertTrue("option items", StandIns.waitFor { root.supportFragmentManager.find<InsertionOptionsItemFragment>()?.view != null })
        val item = root.supportFragmentManager.find<InsertionOptionsItemFragment>()!!.requireView()
        val items = Wizard.row(item.findViewById(R.id.optionsRecycler), 0)!!.itemView.findViewById<ViewGroup>(R.id.optionsContainer)
        // The option's screen hides the options beneath it, its items stand one below another, and its back control is described.
        val (a, b) = items.getChildAt(0) as ViewGroup to items.getChildAt(1)
        assertTrue("item screen readable", item.background != null && a.left == b.left && a.bottom <= b.top && a.getChildAt(0).right <= a.getChildAt(1).left &&
            item.findViewById<View>(R.id.backButton).contentDescription == "Back")
        tap(items.getChildAt(0))
        tap(item.findViewById<View>(R.id.submitButton))
        assertTrue("back to options", StandIns.waitFor { root.supportFragmentManager.find<InsertionOptionsItemFragment>() == null })
        return at
    }

    /** Logs in from the account tab, ticks ad 5001 in my ads and taps Edit in the selection bar; in the wizard, on to the options step,
     * option "top of the list, 7 days" is picked and the wizard goes on to the payment step for that order. */
    private fun openPayment(): Triple<RootActivity, View, String> {
        val root = StandIns.launch()
        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.findViewById(R.id.bottombaritem_myaccount))
        if (!ServiceLocator.isSessionValid()) {
            assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>()?.view != null })
            val login = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
            login.findViewById<EditText>(R.id.emailInput).setText("marc.leroy@north-plant.example")
            login.findViewById<EditText>(R.id.passwordInput).setText("plant2026")
            tap(login.findViewById<TextView>(R.id.loginButton))
            assertTrue(StandIns.waitFor(10) { ServiceLocator.isSessionValid() })
        }
        fun ads() = root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        fun at() = (ads()?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds.orEmpty().indexOfFirst { it.classifiedId == 5001 }
        assertTrue("my ads", StandIns.waitFor { at() >= 0 })
        ads()!!.scrollToPosition(at())
        fun tick() = ads()?.findViewHolderForAdapterPosition(at())?.itemView?.findViewById<View>(R.id.checkbox)?.takeIf { it.isShown && it.width > 0 }
        assertTrue("ad 5001 shown", StandIns.waitFor(5) { tick() != null })
        tap(tick()!!)
        val bar = root.supportFragmentManager.find<app.account.ui.AccountFragment>()!!.requireView().findViewById<View>(R.id.selectionBar)
        assertTrue("edit", StandIns.waitFor(5) { views(bar).filterIsInstance<ui.options3.OptionView>().any { it.option == listings.ListAction.Edit && it.isShown } })
        tap(views(bar).filterIsInstance<ui.options3.OptionView>().first { it.option == listings.ListAction.Edit })
        // The editor opens on the category step, then the description, the address and contact, and the options.
        if (!StandIns.waitFor(5) { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null }) submit(root)
        assertTrue("description step", StandIns.waitFor { root.supportFragmentManager.find<ClassifiedInsertionFragment>()?.view != null })
        submit(root)
        assertTrue("address step", StandIns.waitFor { root.supportFragmentManager.find<AddressPickerFragment>()?.view != null })
        submit(root)
        val list = { root.supportFragmentManager.find<InsertionOptionsFragment>()?.view?.findViewById<RecyclerView>(R.id.optionsList) }
        assertTrue("options step", StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > 2 })
        chooseOptionAndSubmit(root, list)
        submit(root)
        assertTrue("payment step", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        val post = ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java]
        return Triple(root, root.supportFragmentManager.find<app.tracking3.PaymentFragment>()!!.requireView(), post.draftDetails!!.order!!.orderId.toString())
    }

    /** The order's status (order/status/{id}) through the app's own use case. */
    private fun isPaid(orderId: String): Boolean? {
        var paid: Boolean? = null
        MainScope().launch { paid = IsOrderAlreadyPaidUseCase(OrderPaymentService(ServiceLocator.services.apiClient, ServiceLocator.services.requestFactory))(orderId) }
        StandIns.waitFor { paid != null }
        return paid
    }

    /** Waits until the success page's texts, joined by "|", show what [shows] asks; a miss fails with those texts. */
    private fun assertSuccessPage(root: RootActivity, shows: (String) -> Boolean) {
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<AdSuccessFragment>()?.view != null })
        val page = root.supportFragmentManager.find<AdSuccessFragment>()!!.requireView()
        assertTrue(texts(page), StandIns.waitFor { shows(texts(page)) })
    }

    /** The texts of [page]'s views, joined by "|". */
    private fun texts(page: View): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) { if (v is TextView) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(page)
        return texts.joinToString("|")
    }

    /** The ids that my ads list (the account tab's first page). */
    private fun myAds(root: RootActivity) = (root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.view
        ?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.map { it.classifiedId }

    /**
     * With my ads open in the account tab, posts an ad of the ad type at [type] in the create tab's wizard, with option
     * "top of the list, 7 days" unless [option] is false: the wizard goes on to the payment step. [login] signs the seller in.
     */
    private fun openPaymentFromWizard(type: Int = 0, option: Boolean = true, login: () -> Unit = { Wizard.signIn() }): Triple<RootActivity, View, String> {
        val root = StandIns.launch()
        login()
        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.findViewById(R.id.bottombaritem_myaccount))
        assertTrue("my ads", StandIns.waitFor(10) { !myAds(root).isNullOrEmpty() })
        val list = Wizard.toOptionsStep(root, type = type, login = login)
        if (option) {
            val at = chooseOptionAndSubmit(root, list)
            // The chosen option's row shows its title and check mark against its background.
            val chosen = Wizard.row(list()!!, at)!!.itemView
            fun color(d: android.graphics.drawable.Drawable) = (d as android.graphics.drawable.GradientDrawable).color!!.defaultColor
            assertTrue("chosen option readable", listOf(chosen.findViewById<TextView>(R.id.titleTextView).currentTextColor, color(chosen.findViewById<android.widget.ImageView>(R.id.checkbox_iv).drawable))
                .all { androidx.core.graphics.ColorUtils.calculateContrast(it, color(chosen.background)) >= 3 })
        }
        submit(root)
        assertTrue("payment step", StandIns.waitFor { root.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        val post = ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java]
        return Triple(root, root.supportFragmentManager.find<app.tracking3.PaymentFragment>()!!.requireView(), post.draftDetails!!.order!!.orderId.toString())
    }

    /** Signs in jonas of Riverside Machinery, a pro account whose amounts and credits no other test reads. */
    private val jonas = { Wizard.signIn("jonas.weber@riverside-machinery.example", "river2026") }

    @Test
    fun bankTransferWithVatNumber() {
        // Another pro account than the other tests' amounts: its VAT number stays saved for the rest of the run.
        val (root, pay, order) = openPaymentFromWizard(login = jonas)
        val ad = ViewModelProvider(root.supportFragmentManager.find<InsertionParentFragment>()!!)[PostViewModel::class.java].draftDetails!!.id
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.tvaForm).visibility)
        fun saveVat(number: String): String {
            pay.findViewById<eu.fenrifen.uicomponents.textinput.MBDTextInputComponent>(R.id.textInput).getEditTextView().setText(number)
            pay.findViewById<View>(R.id.tvaSubmitButton).performClick()
            assertTrue(StandIns.waitFor { root.supportFragmentManager.find<components.NotificationComponentFragment>()?.view != null })
            return root.findViewById<TextView>(R.id.notificationMessage).text.toString()
        }
        // A wrong number's answer is closed by its OK; a right number saved next is answered.
        assertEquals("Invalid VAT number", saveVat("FR12"))
        root.findViewById<View>(R.id.notificationButton).performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<components.NotificationComponentFragment>() == null })
        assertEquals("Your VAT number is saved", saveVat("FR12345678901"))
        // The VAT input's title, field and hint stand one below another; the page scrolls to its legal terms; the buttons read.
        val (title, field, hint) = listOf(R.id.formLabel3, R.id.inputField, R.id.infoHelper).map { pay.findViewById<View>(R.id.textInput).findViewById<View>(it) }
        assertTrue("VAT input stacked", title.bottom > 0 && title.bottom <= field.top && field.bottom <= hint.top)
        assertTrue("page scrolls", generateSequence(pay.findViewById<View>(R.id.legalNotice).parent) { it.parent }.any { it is android.widget.ScrollView })
        assertTrue("buttons readable", listOf(R.id.tvaSubmitButton, R.id.submitButton).all { Wizard.readable(pay.findViewById(it)) })
        // The page's title, payment method and legal terms stand off the screen's edge (they stood against it).
        assertTrue("off the edge", listOf(R.id.title, R.id.amountLabel, R.id.legalNotice).map { pay.findViewById<View>(it) }
            .all { it.isShown && IntArray(2).also(it::getLocationInWindow)[0] + it.paddingLeft >= 8 * it.resources.displayMetrics.density })

        pay.findViewById<View>(R.id.bankTransferRadio).performClick()
        assertTrue(StandIns.waitFor { pay.findViewById<View>(R.id.submitButton).isEnabled })
        pay.findViewById<View>(R.id.submitButton).performClick()
        assertSuccessPage(root) { it.contains("ORDER-$order") && it.contains("15.00") }
        assertEquals(false, isPaid(order))
        // My ads, open since before the ad was posted, list it once the success page's My ads is tapped.
        tap(root.supportFragmentManager.find<AdSuccessFragment>()!!.requireView().findViewById(R.id.buttonSeeMyAds))
        assertTrue("new ad in my ads", StandIns.waitFor(10) { myAds(root).orEmpty().contains(ad) })
        // The account's next order is made without VAT, its saved number shown in the VAT field.
        val (_, next, _) = openPaymentFromWizard(login = jonas)
        assertTrue(texts(next), StandIns.waitFor { texts(next).contains("VAT (0 %)|0.00 EUR|Total incl. VAT|15.00 EUR") })
        assertEquals("FR12345678901", next.findViewById<eu.fenrifen.uicomponents.textinput.MBDTextInputComponent>(R.id.textInput).getEditTextView().text.toString())
    }

    @Test
    fun cardIsRefusedUnlessBillingAccepts() {
        val (root, pay, order) = openPayment()
        // The order's table: the tax at its rate, then the total with it.
        assertTrue(texts(pay), StandIns.waitFor { texts(pay).contains("VAT (20 %)|3.00 EUR|Total incl. VAT|18.00 EUR") })
        fun payByCard(on: View = pay) {
            on.findViewById<View>(R.id.cardRadio).performClick()
            assertTrue(StandIns.waitFor { on.findViewById<View>(R.id.submitButton).isEnabled })
            on.findViewById<View>(R.id.submitButton).performClick()
            val app = RuntimeEnvironment.getApplication()
            var started: Intent? = null
            assertTrue(StandIns.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == DPUIActivityMain::class.java.name }?.also { started = it } != null })
            val sdk = Robolectric.buildActivity(DPUIActivityMain::class.java, started).setup().get()
            StandIns.waitFor(2) { false }
            val form = sdk.supportFragmentManager.fragments.first().requireView()
            assertTrue("the card form's words", listOf(R.id.et_name, R.id.et_card_number, R.id.et_cvv).all { form.findViewById<EditText>(it).hint.isNotBlank() }
                && form.findViewById<TextView>(R.id.button).text.isNotBlank())
            // A number typed key by key, cleared and typed again is grouped by four afresh.
            val number = form.findViewById<EditText>(R.id.et_card_number)
            "41111".forEach { number.append(it.toString()) }
            number.setText("")
            "12345".forEach { number.append(it.toString()) }
            assertEquals("1234 5", number.text.toString())
            form.findViewById<EditText>(R.id.et_card_number).setText("1234")
            form.findViewById<View>(R.id.button).performClick()
            assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tv_error_number).visibility)
            form.findViewById<EditText>(R.id.et_name).setText("Marc Leroy")
            form.findViewById<EditText>(R.id.et_card_number).setText("4111 1111 1111 1111")
            form.findViewById<EditText>(R.id.et_date_mm).setText("12")
            form.findViewById<EditText>(R.id.et_date_yy).setText("30")
            form.findViewById<EditText>(R.id.et_cvv).setText("123")
            form.findViewById<View>(R.id.button).performClick()
        }
        payByCard()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<ErrorFragment>() != null })
        val error = root.supportFragmentManager.find<ErrorFragment>()!!.requireView() as android.view.ViewGroup
        tap(error.getChildAt(2))
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<ErrorFragment>() == null })
        assertEquals(false, isPaid(order))

        DALENYSSDK.cardPaymentsAccepted = true
        payByCard()
        assertSuccessPage(root) { it.contains("18.00") && it.contains("Your options are active.") }
        assertEquals(true, isPaid(order))

        // An order holding only the insertion fee (a pro's auction ad, no option): the card's success page says the ad is online.
        val (again, auction, _) = openPaymentFromWizard(type = 1, option = false)
        assertTrue(texts(auction), StandIns.waitFor { texts(auction).contains("VAT (20 %)|5.80 EUR|Total incl. VAT|34.80 EUR") })
        // Its legal terms hold for any order.
        val legal = texts(auction.findViewById(R.id.legalNotice))
        assertTrue(legal, legal.contains("Your order takes effect once the payment is received."))
        payByCard(auction)
        assertSuccessPage(again) { it.contains("34.80") && it.contains("Your ad is online.") && !it.contains("options") }

        // A credit pack bought with an ad and paid by card adds its credits to the account (jonas's, whose credits no other test reads).
        fun creditsLeft(shop: RootActivity) = shop.supportFragmentManager.find<InsertionOptionsFragment>()!!.requireView().findViewById<TextView>(R.id.creditsLabel).text.toString()
        val shop = StandIns.launch()
        val options = Wizard.toOptionsStep(shop, login = jonas)
        val before = creditsLeft(shop).substringAfter(": ").toInt()
        tap((0 until options()!!.adapter!!.itemCount).firstNotNullOf { Wizard.row(options()!!, it) as? OptionViewHolder.ButtonViewHolder }.itemView.findViewById(R.id.button))
        assertTrue("credit picker", StandIns.waitFor { shop.supportFragmentManager.find<CreditPickerFragment>()?.view != null })
        val picker = shop.supportFragmentManager.find<CreditPickerFragment>()!!.requireView()
        tap(Wizard.row(picker.findViewById(R.id.recycler), 0)!!.itemView)
        assertTrue("pack chosen", StandIns.waitFor { picker.findViewById<View>(R.id.button).isEnabled })
        tap(picker.findViewById(R.id.button))
        assertTrue("back to options", StandIns.waitFor { shop.supportFragmentManager.find<CreditPickerFragment>() == null })
        submit(shop)
        assertTrue("payment step", StandIns.waitFor { shop.supportFragmentManager.find<app.tracking3.PaymentFragment>()?.view != null })
        payByCard(shop.supportFragmentManager.find<app.tracking3.PaymentFragment>()!!.requireView())
        assertSuccessPage(shop) { it.contains("Payment accepted") }
        val next = StandIns.launch()
        Wizard.toOptionsStep(next, login = jonas)
        assertEquals("Credits left: ${before + 10}", creditsLeft(next))
    }
}
