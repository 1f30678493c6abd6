/*
 * Shows the details of one additional data processing item and lets the user step through the
 * visible items with the D-pad left and right keys. The item is first received through the
 * fragment arguments. A key press moves purposesModel's index, copies the item at that index into
 * model.selectedItem, and then redraws the title, description and arrows from model. The two
 * models must be injected in onAttach before onCreateView runs, and the fragment must be created
 * through newInstance so its arguments exist.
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

class DataProcessingFragment : Fragment() {

    lateinit var purposesModel: PurposesPreferencesViewModel
    lateinit var model: DataProcessingModel

    private lateinit var rootView: View
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView

    /**
     * Only key-up events for left and right are consumed, and they are consumed even when the move
     * fails at either end, so the key does not fall through to focus navigation. Key-down events
     * and all other keys return false and pass on.
     */
    private val keyListener = View.OnKeyListener { view: View,
                                                    keyCode: Int,
                                                    event: KeyEvent ->
        val consumed: Boolean = when {
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP -> {
                // Update selected purpose
                if (purposesModel.moveToPreviousPurpose()) {
                    // Animations are set before updateSelectedPurpose so the text switchers slide
                    // in the direction of travel when refreshContent gives them new text.
                    descriptionTextSwitcher.apply {
                        setInAnimation(this@DataProcessingFragment.context, AnimationRes.previousInAnimation)
                        setOutAnimation(this@DataProcessingFragment.context, AnimationRes.previousOutAnimation)
                    }
                    titleTextSwitcher.apply {
                        setInAnimation(this@DataProcessingFragment.context, AnimationRes.previousInAnimation)
                        setOutAnimation(this@DataProcessingFragment.context, AnimationRes.previousOutAnimation)
                    }
                    updateSelectedPurpose()
                }
                true
            }
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                if (purposesModel.moveToNextPurpose()) {
                    descriptionTextSwitcher.apply {
                        setInAnimation(this@DataProcessingFragment.context, AnimationRes.nextInAnimation)
                        setOutAnimation(this@DataProcessingFragment.context, AnimationRes.nextOutAnimation)
                    }
                    titleTextSwitcher.apply {
                        setInAnimation(this@DataProcessingFragment.context, AnimationRes.nextInAnimation)
                        setOutAnimation(this@DataProcessingFragment.context, AnimationRes.nextOutAnimation)
                    }
                    updateSelectedPurpose()
                }
                true
            }
            else -> false
        }

        consumed
    }

    private fun refreshContent() {
        updateTitle()
        updateDescription()
        updateNavigationArrows()
    }

    private fun createTitleView() =
        TextView(context).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(TextAppearanceRes.titleStyle)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(context, TextAppearanceRes.titleStyle)
            }
        }

    private fun createDescriptionView() =
        TextView(context).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(TextAppearanceRes.descriptionStyle)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(
                    context,
                    TextAppearanceRes.descriptionStyle
                )
            }
        }

    /**
     * Copies the item at purposesModel.purposeIndex into model.selectedItem, which the title and
     * description read from, and then redraws.
     */
    private fun updateSelectedPurpose() {
        val purposes = purposesModel.visibleAdditionalDataProcessings
        val selectedPurposeIndex = purposesModel.purposeIndex

        if (selectedPurposeIndex in 0..(purposes.size)) {
            model.selectedItem = purposes[selectedPurposeIndex]
        }

        refreshContent()
    }

    private fun updateNavigationArrows() {
        val nextArrow = rootView.findViewById<ImageView>(ResourceIds.nextArrow)
        val previousArrow = rootView.findViewById<ImageView>(ResourceIds.previousArrow)

        val purposesCount = purposesModel.visibleAdditionalDataProcessings.size

        // With zero or one item no navigation is possible, so both arrows hide. Otherwise, with
        // three items, index 0 shows only the next arrow, index 2 only the previous arrow, and
        // index 1 both.
        if (purposesCount in 0..1) {
            previousArrow.visibility = View.INVISIBLE
            nextArrow.visibility = View.INVISIBLE
        } else {
            when (purposesModel.purposeIndex) {
                0 -> {
                    nextArrow.visibility = View.VISIBLE
                    previousArrow.visibility = View.INVISIBLE
                }
                purposesCount - 1 -> {
                    nextArrow.visibility = View.INVISIBLE
                    previousArrow.visibility = View.VISIBLE
                }
                else -> {
                    nextArrow.visibility = View.VISIBLE
                    previousArrow.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateDescription() {
        val title = model.getTitle()
        // A non-blank title goes on its own line above the description, so "Ads" becomes "Ads\n"
        // followed by the text. A blank title is prepended unchanged.
        var description =
            if (title.isNotBlank()) "$title\n" else title
        description += model.getDescriptionText()
        descriptionTextSwitcher.setText(description)
    }

    private fun updateAdditionalDataProcessing() {
        val additionalDataProcessingTextView =
            rootView.findViewById<TextView>(ResourceIds.additionalDataProcessing)
        additionalDataProcessingTextView.text = model.additionalDataProcessingText()
    }

    private fun updateTitle() {
        titleTextSwitcher.setText(model.getFooterText())
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so model and purposesModel are set before
        // onCreateView reads them; touching them earlier would throw on the uninitialized
        // lateinit.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(LayoutIds.dataProcessingDetail, container, false)

        // The fragment cannot work without its item, so absent arguments or a missing entry throw
        // here.
        this.model.selectedItem = arguments?.getParcelable<Purpose2>(
            "data_processing"
        ) ?: throw Throwable("Purpose2 is invalid")

        scrollView = rootView.findViewById(ResourceIds.dataProcessingScrollView)
        // Navigation is attached to the scroll view, so the keys are handled when that view
        // receives key events.
        scrollView.setOnKeyListener(keyListener)

        descriptionTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingDescription)
        // The factories build the TextViews each switcher alternates between, styled through the
        // API suited to the running SDK level.
        descriptionTextSwitcher.setFactory { createDescriptionView() }

        titleTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingTitle)
        titleTextSwitcher.setFactory { createTitleView() }

        updateAdditionalDataProcessing()
        refreshContent()

        // Enable animations on the layout transitions
        rootView.findViewById<LinearLayout>(ResourceIds.dataProcessingLayout)
            .layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        return rootView
    }

    override fun onDestroyView() {
        // Removes the listener before the view is destroyed, so the scroll view no longer holds
        // the fragment's lambda.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Stores the item under the "data_processing" key that onCreateView reads; the two keys
         * must stay identical.
         */
        fun newInstance(dataProcessing: Purpose2): DataProcessingFragment {
            return DataProcessingFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("data_processing", dataProcessing)
                    }
                }
        }
    }
}
