package jobs.postwizard

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.classified.price.FormValue
import app.classified.price.ParameterType
import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.login.LoginFlowController
import eu.fenrifen.core.models.ModelMainUser
import app.insertion.RubricInsertFragment
import app.ui.fields.ParameterViewHolder
import com.mbdiffusion.machineryzone.R
import insertion.information.InsertionInformationAdapter
import selection.SelectionFragment
import start.StandIns

/** What a user does in the posting wizard, shared by the job tests of this part. */
object Wizard {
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
    }

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? = find(activity.supportFragmentManager, T::class.java)

    fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            if (f.isAdded) find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Lets the next frame (layout) run: the paused main looper's clock moves on by one frame. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** Taps the wizard's check mark in the toolbar. */
    fun submit(activity: Activity) {
        val toolbar = views(activity.window.decorView).filterIsInstance<Toolbar>()
            .firstOrNull { it.isShown && it.menu.findItem(0)?.let { item -> item.isVisible && item.isEnabled } == true }
        checkNotNull(toolbar) { "no enabled submit item" }.menu.performIdentifierAction(0, 0)
        StandIns.waitFor(2) { false }
    }

    /** Step 0: opens the rubric tree and taps its first entry at each level down to a leaf, then the first ad type. */
    fun chooseRubricAndType(activity: FragmentActivity) {
        val step = checkNotNull(find<RubricInsertFragment>(activity)) { "no rubric step" }
        step.requireView().findViewById<Button>(R.id.rubricChoose).performClick()
        val rubrics = ServiceLocator.repos.rubrics
        var rubric = rubrics.getChildRubrics(null)!!.first()
        while (true) {
            check(StandIns.waitFor(5) { find<SelectionFragment>(activity) != null }) { "no rubric list" }
            checkNotNull(find<SelectionFragment>(activity)).onItemSelected(rubric)
            rubric = rubrics.getChildRubrics(rubric.id)?.firstOrNull() ?: break
            StandIns.waitFor(1) { false }
        }
        val types = step.requireView().findViewById<RadioGroup>(R.id.rubricTypes)
        check(StandIns.waitFor(10) { types.childCount > 0 }) { "no ad types for ${rubric.heading}" }
        (types.getChildAt(0) as RadioButton).performClick()
    }

    /** Step 1: gives every required field a value, as typing or picking in its row would. */
    fun fillRequired(recycler: RecyclerView, title: String = "Tracked excavator") {
        val count = recycler.adapter!!.itemCount - 2
        for (i in 0 until count) {
            recycler.scrollToPosition(i)
            StandIns.waitFor(1) { frame(); recycler.findViewHolderForAdapterPosition(i) != null }
            val row = (recycler.findViewHolderForAdapterPosition(i) as? ParameterViewHolder)?.item ?: continue
            val key = row.key ?: continue
            if (key.required != true && row.value != null) continue
            val value = when (key.type) {
                ParameterType.LIST_UNIQUE, ParameterType.LIST_CATEGORY ->
                    key.selectableValues?.firstOrNull()?.let { FormValue.ObjectValue(it) }
                ParameterType.INTEGER -> (key.minValue ?: 1L).let { FormValue.LongValue(it, "$it") }
                ParameterType.FLOAT -> FormValue.FloatValue(1000f, "1000")
                else -> if (key.required == true) FormValue.TextValue(title, title) else null
            } ?: continue
            row.listener?.onValueChanged(key, value)
        }
    }

    /** Step 2: taps the first address and the first contact. */
    fun pickAddressAndContact(recycler: RecyclerView) {
        val rows = (recycler.adapter as InsertionInformationAdapter).rows
        listOf(rows.indexOfFirst { it is InsertionInformationAdapter.Row.AddressRow },
            rows.indexOfFirst { it is InsertionInformationAdapter.Row.ContactRow }).forEach { i ->
            check(i >= 0) { "no address or contact row" }
            recycler.scrollToPosition(i)
            StandIns.waitFor(1) { frame(); recycler.findViewHolderForAdapterPosition(i) != null }
            recycler.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
    }
}
