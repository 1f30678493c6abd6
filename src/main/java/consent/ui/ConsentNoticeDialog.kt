package consent.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import consent.config.AppConfiguration
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import javax.inject.Inject

/**
 * Consent notice dialog.
 */
class ConsentNoticeDialog : DialogFragment() {

    @Inject
    lateinit var model: LogoViewModel

    @Inject
    lateinit var uiProvider: ConsentVisibilityController

    private var logoView: ImageView? = null
    private var descriptionView: TextView? = null
    private var primaryButton: Button? = null

    private var secondaryButton: Button? = null

    private var dismissJob: kotlinx.coroutines.Job? = null

    override fun dismiss() {
        (activity as? ActionCallback)?.onNoticeDismissed()
        model.dismissNotice()
        super.dismiss()
    }

    override fun onAttach(context: Context) {
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), TextAppearanceRes.noticeDialog).apply {
            // Back press and outside touches cannot close the notice; only its buttons can.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.apply {
                val insets = ColorDrawable(android.graphics.Color.TRANSPARENT)
                // Replaces the default window background with a transparent one at zero inset.
                setBackgroundDrawable(InsetDrawable(insets, 0, 0, 0, 0))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(LayoutIds.consentNoticeDialog, container, false)
        logoView = rootView.findViewById(ResourceIds.noticeLogo)
        // Loading starts before the observers attach in onViewCreated. LiveData hands the latest
        // value to a new observer, so an early result still arrives.
        model.loadLogo()
        // The focused button is bound first, so it can take initial focus.
        bindFocusedButton(rootView)
        bindRejectButton(rootView)
        bindAcceptButton(rootView)
        bindPreferencesButton(rootView)
        bindDescription(rootView)
        bindDismissButton(rootView)
        bindVendorsButton(rootView)
        return rootView
    }

    override fun onDestroyView() {
        model.logoBitmapLiveData.removeObservers(viewLifecycleOwner)
        model.logoResourceLiveData.removeObservers(viewLifecycleOwner)
        logoView = null
        descriptionView = null
        primaryButton = null
        secondaryButton = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The collector exists only while resumed; onResume starts a new one each time.
        dismissJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        dismissJob = collectInLifecycle(uiProvider.getNoticeVisibleFlow()) { visible ->
            if (!visible) dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.logoBitmapLiveData.observe(viewLifecycleOwner) { bitmap ->
            setLogoBitmap(bitmap)
        }
        model.logoResourceLiveData.observe(viewLifecycleOwner) { resource ->
            setLogoResource(resource)
        }
    }

    private fun setLogoBitmap(result: Bitmap?) {
        if (result == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageBitmap(result)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setLogoResource(resId: Int?) {
        if (resId == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageResource(resId)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun bindAcceptButton(rootView: View) {
        primaryButton = rootView.findViewById(ResourceIds.noticeAcceptButton)
        primaryButton?.text = model.getCloseLabel()
        primaryButton?.setOnClickListener(agreeListener)
    }

    private fun bindRejectButton(rootView: View) {
        rootView.findViewById<Button>(ResourceIds.noticeRejectButton).let { button ->
            if (model.vendorLinksConfig != AppConfiguration.Notice.DenyOptions.Button2.NONE) {
                button?.visibility = View.VISIBLE
                button?.setOnClickListener(disagreeListener)
                button?.text = model.buildAgreeButtonText(false)
            } else {
                button?.visibility = View.GONE
            }
        }
    }

    private fun bindPreferencesButton(rootView: View) {
        rootView.findViewById<Button>(ResourceIds.noticePreferencesButton).let { button ->
            button?.setOnClickListener(preferencesListener)
            button?.text = model.buildLearnMoreText(false)
        }
    }

    private fun bindDismissButton(rootView: View) {
        rootView.findViewById<Button>(ResourceIds.noticeDismissButton).let { button ->
            button?.setOnClickListener(dismissListener)
            button?.text = model.privacyPolicyLabel
        }
    }

    private fun bindVendorsButton(rootView: View) {
        rootView.findViewById<Button>(ResourceIds.noticeVendorsButton).let { button ->
            button?.setOnClickListener(vendorsListener)
            button?.text = model.partnersTitle
        }
    }

    private fun bindDescription(rootView: View) {
        descriptionView = rootView.findViewById(ResourceIds.noticeDescription)
        descriptionView?.let { view ->
            val screenHeight = view.resources.displayMetrics.heightPixels
            // Scaled by scaledDensity, so the font scale affects it. With 2000 px height and 2.0,
            // 300 becomes 600 px and maxHeight is 1400.
            val toolbarHeight = (TOOLBAR_HEIGHT_DP * view.resources.displayMetrics.scaledDensity).toInt()
            view.maxHeight = screenHeight - toolbarHeight
            // HTML is converted to text and trimmed before it is sanitized.
            view.text = HtmlSanitizer.sanitize(model.getNoticeMessage().fromHtml().trim().toString())
            // Text shrinks uniformly from 14 sp down to 3 sp, in 1 sp steps, to fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 3, 14, 1, Dimension.SP)
        }
    }

    private fun bindFocusedButton(rootView: View) {
        secondaryButton = rootView.findViewById(ResourceIds.noticeFocusedButton)
        secondaryButton?.let { button ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                button.isFocusedByDefault = true
            }
            button.post { button.requestFocus() }
            button.text = model.selectLabel
            // Focus is taken once. After the button loses it, it becomes neither focusable nor
            // enabled.
            button.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    v.isFocusable = false
                    v.isEnabled = false
                }
            }
        }
    }

    private fun onAgreeClick(view: View) {
        model.onAgreeClick()
    }

    private fun onDisagreeClick(view: View) {
        model.onDisagreeClick()
    }

    private fun onMoreInfoClick(view: View) {
        model.onMoreInfoClick()
        try {
            // If the SDK is not ready, the exception is only printed and preferences are not
            // shown.
            Didomi.getInstance().showPreferences(activity)
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    private fun onDismissClick(view: View) {
        model.openPrivacyPolicy()
        (activity as? ActionCallback)?.onDismissButtonClicked()
    }

    private fun onViewVendorsClick(view: View) {
        model.onViewVendorsClick()
        try {
            // "vendors" opens the preferences on the vendors view.
            Didomi.getInstance().showPreferences(activity, "vendors")
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    // region listeners
    private val agreeListener = View.OnClickListener { onAgreeClick(it) }
    /**
     * These are set at construction, before onCreateView binds them, even though they are declared
     * after the bind methods.
     */
    private val disagreeListener = View.OnClickListener { onDisagreeClick(it) }
    private val preferencesListener = View.OnClickListener { onMoreInfoClick(it) }
    private val dismissListener = View.OnClickListener { onDismissClick(it) }
    private val vendorsListener = View.OnClickListener { onViewVendorsClick(it) }
    // endregion

    companion object {
        /**
         * Reserved in scaled dp and subtracted from the screen height to cap the description.
         */
        private const val TOOLBAR_HEIGHT_DP = 300
    }
}
