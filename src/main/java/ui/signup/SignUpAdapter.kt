/*
 * Feeds a RecyclerView with a sign-up form: a close row, one row per parameter from
 * ParameterSelector, then the conditions, warning, register button and privacy rows. Row types
 * come from the position alone. Parameter rows take their type and view holder from
 * FormViewFactory, and ParameterSelector binds their content. Labels are read from the language
 * repository on each bind. User actions go to the Listener, which also decides the conditions
 * checkbox state; without a listener, click handlers are cleared or not installed.
 */
package ui.signup

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import button.ButtonComponentUiModel
import app.catalog.LabelProvider.Companion.getLabel
import app.catalog.LanguageConfig
import app.core.ServiceLocator
import app.account.databinding.CloseItemBinding
import app.account.databinding.ConditionsItemBinding
import app.account.databinding.RegisterButtonItemBinding
import app.account.databinding.WarningItemBinding
import eu.fenrifen.core.models.ApplicationLanguageKey
import app.ui.fields.FormViewFactory
import app.ui.fields.ParameterViewHolder
import keyed.codes.CodeKey
import app.classified.price.ParameterType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.parameters.ParameterSelector
import app.account.databinding.PrivacyItemBinding
import app.analytics.SelectionDrawables
import app.util.weakRef

class SignUpAdapter(private val parameterViewManager: ParameterSelector, private val parameterViewProvider: FormViewFactory, listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the user actions from the rows and answers the two queries that choose the
     * conditions checkbox image.
     */
    interface Listener {
        fun onRegisterButtonClicked()
        fun onCloseClicked()
        fun onItemChecked(position: Int, termsId: Int?)
        fun onUrlClicked(url: HttpUrl?)
        fun onLoadMore(position: Int)
        fun hasFirstSelectableMessage(): Boolean
        fun hasSecondSelectableMessage(): Boolean
    }

    private val listenerDelegate = weakRef<Listener?>()
    private var listener: Listener? by listenerDelegate

    /**
     * Fixed row types. Parameter rows use whatever FormViewFactory.toItemType returns, which must
     * differ from these five values, or a parameter row would get a footer holder.
     */
    companion object {
        private const val TYPE_CLOSE = 0
        private const val TYPE_PRIVACY = 1
        private const val TYPE_REGISTER = 2
        private const val TYPE_WARNING = 3
        private const val TYPE_CONDITIONS = 4
    }

    /**
     * The constructor listener is passed through the delegated property rather than stored
     * directly.
     */
    init {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Footer positions are counted from the end. Example: with 2 parameters itemCount is 7, so
        // 0 is close, 1 and 2 are parameters, 3 is conditions, 4 is warning, 5 is register and 6
        // is privacy. Position 0 is tested first, so it always stays the close row.
        return when (position) {
            0 -> TYPE_CLOSE
            itemCount - 1 -> TYPE_PRIVACY
            itemCount - 2 -> TYPE_REGISTER
            itemCount - 3 -> TYPE_WARNING
            itemCount - 4 -> TYPE_CONDITIONS
            else -> {
                // Subtracting one skips the close row to index the parameter list; a parameter
                // with no type is mapped as UNDEFINED.
                val viewType = parameterViewManager.getParameters()[position - 1].type ?: ParameterType.UNDEFINED
                FormViewFactory.toItemType(viewType)
            }
        }
    }

    // Close row first, then the parameter rows, then the four fixed footer rows
    override fun getItemCount(): Int {
        return parameterViewManager.count + 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CLOSE -> CloseViewHolder(
                CloseItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_PRIVACY -> PrivacyViewHolder(
                PrivacyItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
            )
            TYPE_REGISTER -> ButtonViewHolder(
                RegisterButtonItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_WARNING -> WarningViewHolder(
                WarningItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_CONDITIONS -> ConditionsViewHolder(
                ConditionsItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
            )
            else -> {
                // Any type outside the five fixed ones is turned back into a parameter type, and
                // FormViewFactory builds the holder for it.
                parameterViewProvider.createViewHolder(FormViewFactory.fromItemType(viewType), parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's view type, so each cast below matches the holder that
        // onCreateViewHolder created for that type.
        when (holder.itemViewType) {
            TYPE_PRIVACY -> {
                with(holder as PrivacyViewHolder) {
                    // Labels are fetched on every bind rather than kept in the holder.
                    privacyMessage.text = ServiceLocator.repositories.languageRepository.getLabel(CodeKey.PrivacyMessage.key)
                    firstMessage.text = ServiceLocator.repositories.languageRepository.getLabel(CodeKey.FirstSelectableMessage.key)
                    secondMessage.text = ServiceLocator.repositories.languageRepository.getLabel(CodeKey.SecondSelectableMessage.key)
                    // Both rows report the same adapter position and differ only in the termsId
                    // value passed.
                    firstLayout.setOnClickListener {
                        listener?.onItemChecked(position, 10)
                    }
                    secondLayout.setOnClickListener {
                        listener?.onItemChecked(position, 11)
                    }
                }
            }
            TYPE_REGISTER -> {
                val button = (holder as ButtonViewHolder).registerButton
                val model = ButtonComponentUiModel(
                    ServiceLocator.repositories.languageRepository.getLabel(CodeKey.RegisterButton.key),
                    null,
                    null,
                )
                button.bind(model)
                // Without a listener the click handler is removed, so a recycled button keeps no
                // handler from an earlier bind.
                listener?.let { listener ->
                    button.setOnClickListener {
                        listener.onRegisterButtonClicked()
                    }
                } ?: button.setOnClickListener(null)
            }
            TYPE_CLOSE -> {
                (holder as CloseViewHolder).closeButton.apply {
                    listener?.let { listener -> setOnClickListener { listener.onCloseClicked() } } ?: setOnClickListener(null)
                }
            }
            TYPE_WARNING -> (holder as WarningViewHolder).warningText.setText(ServiceLocator.repositories.languageRepository.getLabel(CodeKey.WarningMessage.key))
            TYPE_CONDITIONS -> with(holder as ConditionsViewHolder) {
                val text = ServiceLocator.repositories.languageRepository.getLabel(CodeKey.ConditionsMessage.key)
                // Only the first occurrence of %urlSale% is replaced, with the URL for
                // ApplicationLanguageKey.CGV; when that URL is null, the placeholder stays in the
                // text as written.
                val placeholders = HashMap<String, String>()
                LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.CGV)?.let { placeholders["%urlSale%"] = it.toString() }
                val textToShow = placeholders.entries.fold(text) { result, entry -> result.replaceFirst(entry.key, entry.value) }

                // Compact HTML parsing turns anchors into URLSpan ranges, which the loop below
                // replaces.
                val charSequence = HtmlCompat.fromHtml(textToShow, HtmlCompat.FROM_HTML_MODE_COMPACT)
                val htmlSpannable = SpannableStringBuilder(charSequence)
                val urls = htmlSpannable.getSpans(0, charSequence.length, URLSpan::class.java)
                // Each URLSpan is swapped for a ClickableSpan over the same range and with the
                // same flags, so a tap reaches listener.onUrlClicked instead of the URLSpan's own
                // handling.
                for (span in urls) {
                    val start = htmlSpannable.getSpanStart(span)
                    val end = htmlSpannable.getSpanEnd(span)
                    val flags = htmlSpannable.getSpanFlags(span)
                    htmlSpannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // A href that is not an http or https URL is ignored.
                            span.url.toHttpUrlOrNull()?.let { listener?.onUrlClicked(it) }
                        }
                    }, start, end, flags)
                    htmlSpannable.removeSpan(span)
                }
                conditionsText.text = htmlSpannable
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan
                // handlers.
                conditionsText.movementMethod = LinkMovementMethod.getInstance()

                // hasFirstSelectableMessage takes priority: when it is true, the error image and
                // the warning text are shown and the second query is not asked. When only the
                // second is true the box shows checked, and with no listener it shows unchecked.
                if (listener?.hasFirstSelectableMessage() == true) {
                    checkbox.setImageResource(SelectionDrawables.checkboxError)
                    warningText.text = ServiceLocator.repositories.languageRepository.getLabel(CodeKey.ConditionsWarning.key)
                    warningText.visibility = View.VISIBLE
                } else if (listener?.hasSecondSelectableMessage() == true) {
                    checkbox.setImageResource(SelectionDrawables.checkboxChecked)
                    warningText.visibility = View.GONE
                } else {
                    checkbox.setImageResource(SelectionDrawables.checkboxUnchecked)
                    warningText.visibility = View.GONE
                }

                listener?.let { listener ->
                    checkbox.setOnClickListener {
                        // itemCount - 4 is the position of the conditions row itself.
                        listener.onLoadMore(itemCount - 4)
                    }
                }
            }
            else -> {
                // A holder that is not a ParameterViewHolder, or one with no item, is left
                // unbound.
                with(holder as? ParameterViewHolder) {
                    this?.item?.let {
                        parameterViewManager.bindParameterView(position - 1, it)
                        val view = it as? View
                        if (view != null) {
                            val parameter = parameterViewManager.getParameters()[position - 1]
                            // Phone group rows never get a row click handler; other parameter rows
                            // report their parameter index with a null termsId.
                            if (parameter.type != ParameterType.PHONE_GROUP) {
                                listener?.let { listener -> view.setOnClickListener { listener.onItemChecked(position - 1, null) } } ?: view.setOnClickListener(null)
                            } else {
                                view.setOnClickListener(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holders for the fixed rows only expose the binding's views; all content and listeners are
     * set in onBindViewHolder.
     */
    class CloseViewHolder(itemBinding: CloseItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val closeButton = itemBinding.btnClose
    }

    class ButtonViewHolder(itemBinding: RegisterButtonItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        internal val registerButton = itemBinding.signUpRegisterButton
    }

    class PrivacyViewHolder(itemBinding: PrivacyItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val privacyMessage = itemBinding.tvPrivacyMessage
        val firstLayout = itemBinding.layoutFirstSelectableMessage
        val firstMessage = itemBinding.tvFirstSelectableMessage
        val secondLayout = itemBinding.layoutSecondSelectableMessage
        val secondMessage = itemBinding.tvSecondSelectableMessage
    }

    class WarningViewHolder(itemBinding: WarningItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val warningText = itemBinding.messageWarningTextView
    }

    /**
     * This warningText is the conditions row's own warning, separate from the standalone warning
     * row.
     */
    class ConditionsViewHolder(itemBinding: ConditionsItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val conditionsText = itemBinding.messageConditionsTextView
        val warningText = itemBinding.warningTextView
        val checkbox = itemBinding.checkbox
    }
}
