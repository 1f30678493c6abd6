/*
 * Checks the consent notice on the first start of the app. The consent SDK is brought up before
 * the app launches, then the notice dialog's text, partners link label and Agree button are
 * checked. The learn more control must then open the purposes dialog.
 */
package jobs.consent

import android.widget.Button
import android.widget.TextView
import consent.ui.ConsentPopupFragment
import consent.ui.PurposesDialogFragment
import consent.ui.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.StandIns

/**
 * Job 32: at the first start the consent notice shows on the main screen, its words in plain text (the Agree
 * word readable on the button's own background); learn more opens the preferences.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentNoticeTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun noticeShowsAtFirstStart() {
        // Must run before the launch: the main screen asks for consent as it starts.
        ConsentBehindKey.start()
        val root = StandIns.launch()
        val notice = ConsentBehindKey.dialog(root, ConsentPopupFragment::class.java)
        val text = notice.requireView().findViewById<TextView>(ResourceIds.text_view_content).text.toString()
        assertEquals("We and our partners use trackers to measure the audience of the app.", text)
        assertEquals("VIEW OUR PARTNERS", notice.requireView().findViewById<TextView>(ResourceIds.button_vendors_link).text.toString())
        // Passes when the luminance of the pixel at a tenth of the width and half the height
        // differs from the text colour by more than 100. For example, white text (255) on a
        // background of 100 differs by 155.
        assertTrue(ConsentBehindKey.readable(notice.requireView().findViewById<Button>(ResourceIds.button_agree)))

        // The first of the two ids that is visible gets the click, so either learn more control
        // serves.
        ConsentBehindKey.click(notice, ResourceIds.button_learn_more, ResourceIds.button_learn_more_link)
        // Fails with "PurposesDialogFragment not shown" if no such fragment has a view after the
        // looper idles.
        ConsentBehindKey.dialog(root, PurposesDialogFragment::class.java)
        assertTrue(root.supportFragmentManager.fragments.any { it is PurposesDialogFragment })
    }
}
