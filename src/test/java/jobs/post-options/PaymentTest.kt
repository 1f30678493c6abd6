package jobs.postoptions

import android.view.View
import android.widget.RadioButton
import adpost.AdSuccessFragment
import app.base.NavigationFragment
import app.core.ServiceLocator
import app.extensions.showFragment
import com.melrarex.dalenyssdk.DPUIActivityMain
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.backend.services.classified.api.CreateClassifiedResponseDTO
import insertion.payment.PaymentViewModel
import jobs.postoptions.PostAdSupport.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StandIns

/**
 * Job 26: a private seller's ad with a paid option gives an order; the card goes to the payment SDK's form
 * (whose billing refuses it), a bank transfer completes the order and shows the success page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PaymentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun aBankTransferCompletesTheOrder() {
        val root = StandIns.launch()
        PostAdSupport.signIn("paul.martin@example.test", "secret123")
        val created = PostAdSupport.post(
            "classified.json",
            """{"rubricId":1201,"type":"classified-direct","count_images":0,"address":{"id":1030},
               "properties":{"marque":"1","title":"Mini excavator"},"account_users":[530],
               "options":[{"option_type_id":1,"item_id":11}],"creation":true}""",
            CreateClassifiedResponseDTO::class.java
        ).toDomain()!!
        val submission = PaymentViewModel(created, true, 1030, ServiceLocator.repos.sessionStore).paymentRequest!!
        val payment = ServiceLocator.payment.createResultRequest("pay", submission).paymentDetails
        root.supportFragmentManager.showFragment(NavigationFragment.newInstance(payment), root, "pay")
        assertTrue(StandIns.waitFor { payment.view != null })
        val submit = payment.requireView().findViewById<View>(R.id.submitButton)

        payment.requireView().findViewById<RadioButton>(R.id.cardRadio).performClick()
        assertTrue(StandIns.waitFor { submit.isEnabled })
        submit.performClick()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(StandIns.waitFor { shadowOf(app).nextStartedActivity?.component?.className == DPUIActivityMain::class.java.name })

        payment.requireView().findViewById<RadioButton>(R.id.bankTransferRadio).performClick()
        submit.performClick()
        assertTrue(StandIns.waitFor { find(root.supportFragmentManager, AdSuccessFragment::class.java) != null })
        assertEquals(null, find(root.supportFragmentManager, errors.ErrorFragment::class.java))
    }
}
