package jobs.postoptions

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.NavigationFragment
import app.extensions.showFragment
import app.insertion.state.InsertionStep
import app.insertion.state.OptionSelection
import app.options3.InsertionOptionsItemFragment
import classifieds.insertion.options.InsertionOptionsFragment
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.options.ModelOptionResults
import jobs.postoptions.PostAdSupport.find
import optionview.OptionItemView
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StandIns
import ui.credits.CreditPickerFragment

/** Job 25, the options and credits step: a dealer picks an option's duration and a credit pack, and the total follows. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OptionsAndCreditsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun anOptionAndACreditPackGoIntoTheTotal() {
        val root = StandIns.launch()
        PostAdSupport.signIn("jonas.weber@riverside-machinery.example", "river2026")
        val offer = PostAdSupport.post("options/list.json", "{\"isForCreation\":true}", ModelOptionResults::class.java)
        val screen = InsertionOptionsFragment.newInstance()
        screen.saveDraft(InsertionStep.Start.toDraft().withOptions(OptionSelection(offer)), null)
        root.supportFragmentManager.showFragment(NavigationFragment.newInstance(screen), root, "options")
        assertTrue(StandIns.waitFor { screen.view != null })
        val list = screen.requireView().findViewById<RecyclerView>(R.id.optionsList)
        val total = { screen.requireView().findViewById<TextView>(R.id.priceLabel).text.toString() }
        fun row(type: Int) = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type }
            .let { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue(StandIns.waitFor { list.childCount > 3 })

        // "Top of the list": its first duration (7 days, 15.00 for a dealer), then confirm
        row(4).performClick()
        lateinit var item: InsertionOptionsItemFragment
        assertTrue(StandIns.waitFor { find(root.supportFragmentManager, InsertionOptionsItemFragment::class.java)?.also { item = it }?.view != null })
        val durations = item.requireView().findViewById<RecyclerView>(R.id.optionsRecycler)
        StandIns.waitFor { durations.childCount > 0 }
        durations.getChildAt(0).let { it as android.view.ViewGroup }.let { first<OptionItemView>(it) }!!.performClick()
        item.requireView().findViewById<android.view.View>(R.id.submitButton).performClick()
        assertTrue(total(), StandIns.waitFor { total().contains("15") })

        // "Buy credits": the first pack (90.00), confirmed with the picker's button
        row(5).findViewById<android.view.View>(R.id.button).performClick()
        lateinit var picker: CreditPickerFragment
        assertTrue(StandIns.waitFor { find(root.supportFragmentManager, CreditPickerFragment::class.java)?.also { picker = it }?.view != null })
        val packs = picker.requireView().findViewById<RecyclerView>(R.id.recycler)
        StandIns.waitFor { packs.childCount > 0 }
        (packs.getChildAt(0) as RadioButton).performClick()
        picker.requireView().findViewById<android.view.View>(R.id.button).performClick()
        assertTrue(total(), StandIns.waitFor { total().contains("105") })
    }

    private inline fun <reified V> first(group: android.view.ViewGroup): V? = first(group, V::class.java)

    private fun <V> first(group: android.view.ViewGroup, type: Class<V>): V? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            if (child is android.view.ViewGroup) first(child, type)?.let { return it }
        }
        return null
    }
}
