/*
 * Shows a vendor's device-storage disclosures one at a time on a TV screen, paged with the left
 * and right D-pad keys. Two injected models share the paging position: DeviceStorageDescription
 * holds the current index and the selected disclosure, and VendorDetailViewModel.disclosureIndex
 * is moved in step with it. Each page change first sets the switcher animations for its direction
 * and then calls refreshContent. refreshContent redraws the title, the description and the arrow
 * visibility from the storage model. Injection in onAttach must come before onCreateView, and the
 * switcher factories must be set before any text is set.
 */
package consent.ui

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject

class DisclosuresFragment : Fragment() {

    private lateinit var rootView: View
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView

    @Inject
    lateinit var model: VendorDetailViewModel

    @Inject
    lateinit var disclosuresModel: DeviceStorageDescription

    companion object {}

    override fun onAttach(context: Context) {
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(LayoutIds.dataProcessingDetail, container, false)
        scrollView = rootView.findViewById(ResourceIds.dataProcessingScrollView)
        // The ScrollView receives the D-pad keys that drive paging, and onDestroyView removes the
        // listener again.
        scrollView.setOnKeyListener(keyListener)

        // Content switcher for title, description
        titleTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingTitle)
        descriptionTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingDescription)
        // Each switcher builds its two alternating TextViews through its factory, so the factories
        // go in before refreshContent first calls setText on them.
        descriptionTextSwitcher.setFactory { createDescriptionView() }
        titleTextSwitcher.setFactory { createTitleView() }
        updateTitle()
        refreshContent()

        // Enable animated layout changes of the container
        val container =  rootView.findViewById<LinearLayout>(ResourceIds.dataProcessingContainer)
        // CHANGING also animates the container when new text changes its height. The inflated
        // layout must give this container a LayoutTransition, because the property is read without
        // a null check.
        container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        return rootView
    }

    override fun onDestroyView() {
        // Drops the listener so the ScrollView no longer routes keys into this fragment once its
        // view is gone.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        this.handleKey(v, keyCode, event)
    }

    private fun createDescriptionView(): View? {
        val text = TextView(context)
        // API 23 added the setTextAppearance that takes no Context, and older devices use the
        // deprecated overload that does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text.setTextAppearance(TextAppearanceRes.descriptionAppearance)
        } else {
            @Suppress("DEPRECATION")
            text.setTextAppearance(context, TextAppearanceRes.descriptionAppearance)
        }
        return text
    }

    private fun createTitleView(): View? {
        val text = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text.setTextAppearance(TextAppearanceRes.titleAppearance)
        } else {
            @Suppress("DEPRECATION")
            text.setTextAppearance(context, TextAppearanceRes.titleAppearance)
        }
        return text
    }

    /**
     * Only the release of left or right is consumed, and it is consumed even at either end so it
     * goes no further. Presses and all other keys return false.
     */
    private fun handleKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var isHandled = false
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            if (disclosuresModel.currentIndex > 0) {
                disclosuresModel.previous()
                // disclosureIndex moves with the storage model's index so that the two stay equal.
                model.disclosureIndex = model.disclosureIndex - 1
                // The backward animations are set before refreshContent so that this text change
                // slides the other way.
                descriptionTextSwitcher.setInAnimation(context, AnimationRes.inBackward)
                descriptionTextSwitcher.setOutAnimation(context, AnimationRes.outBackward)
                titleTextSwitcher.setInAnimation(context, AnimationRes.inBackward)
                titleTextSwitcher.setOutAnimation(context, AnimationRes.outBackward)
                refreshContent()
            }
            isHandled = true
        } else if (
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP
        ) {
            // With no disclosure list, count is null and right does nothing. With 3 disclosures,
            // the step is allowed only from indices 0 and 1.
            val count = disclosuresModel.getDisclosures()?.size
            if (
                count != null &&
                disclosuresModel.currentIndex < count - 1
            ) {
                disclosuresModel.next()
                model.disclosureIndex = model.disclosureIndex + 1
                descriptionTextSwitcher.setInAnimation(context, AnimationRes.inForward)
                descriptionTextSwitcher.setOutAnimation(context, AnimationRes.outForward)
                titleTextSwitcher.setInAnimation(context, AnimationRes.inForward)
                titleTextSwitcher.setOutAnimation(context, AnimationRes.outForward)
                refreshContent()
            }
            isHandled = true
        }
        return isHandled
    }

    private fun updateNavigationArrows() {
        val count = this.disclosuresModel.getDisclosures()?.size ?: 0
        val next = rootView.findViewById<ImageView>(ResourceIds.nextArrow)
        val prev = rootView.findViewById<ImageView>(ResourceIds.previousArrow)
        // A null list counts as 0. With 0 or 1 disclosures both arrows hide. With 3, index 0 shows
        // only next, index 2 shows only previous, and index 1 shows both.
        if (count in 0..1) {
            prev.visibility = View.INVISIBLE
            next.visibility = View.INVISIBLE
        } else {
            val index = disclosuresModel.currentIndex
            if (index == 0) {
                next.visibility = View.VISIBLE
                prev.visibility = View.INVISIBLE
            } else if (index == count - 1) {
                next.visibility = View.INVISIBLE
                prev.visibility = View.VISIBLE
            } else {
                next.visibility = View.VISIBLE
                prev.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshContent() {
        updateTitleSwitcher()
        updateDescription()
        updateNavigationArrows()
    }

    private fun updateDescription() {
        // Without a selected disclosure, the switcher keeps its previous text.
        val disclosure = disclosuresModel.selectedDisclosure
        if (disclosure != null) {
            val text = disclosuresModel.formatDisclosureDetails(disclosure)
            descriptionTextSwitcher.setText(text)
        }
    }

    /**
     * The vendor name is set only from onCreateView, since paging does not change it.
     */
    private fun updateTitle() {
        val vendorName = disclosuresModel.vendorName
        val vendorNameView = rootView.findViewById<TextView>(ResourceIds.dataProcessingVendorName)
        vendorNameView.text = vendorName
    }

    private fun updateTitleSwitcher() {
        val title = disclosuresModel.titleText()
        titleTextSwitcher.setText(title)
    }
}
