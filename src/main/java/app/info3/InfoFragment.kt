/*
 * Shows a title and a text as a dialog screen and turns any HTML links in the text into tappable
 * spans. create stores the content in plain fields. On the first onViewCreated those fields are
 * copied into InfoViewModel, and the link keys in the text are replaced by their URLs. Later view
 * creations read only the view model. The close and secondary buttons both dismiss the DialogView
 * handed to show, if it is still referenced.
 */
package app.info3

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.BaseScreenFragment
import app.catalog.LabelProvider
import app.catalog.LanguageConfig
import app.core.ServiceLocator
import app.dialog2.DialogPresenter
import app.dialog2.DialogView
import app.info3.databinding.InfoBinding
import app.util.weakRef
import okhttp3.HttpUrl
import eu.fenrifen.core.models.ApplicationLanguageKey
import keyed.codes.CodeKey

class InfoFragment : BaseScreenFragment(), DialogPresenter {

  init {
    flags.set(1, true)
  }

  override val content get() = this
  private val viewModel by viewModels<InfoViewModel> {
    InfoViewModel.InfoViewModelFactory()
  }

  private var binding: InfoBinding? = null
  private val requireBinding get() = binding!!

  /**
   * Held through weakRef and set only by show. Button taps do nothing once it is null.
   */
  var listener by weakRef<DialogView?>()
    private set

  override fun show(dialog: DialogView) {
    listener = dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = InfoBinding.inflate(inflater, container, false)
    return requireBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * These are filled only by create and read only when savedInstanceState is null. A fragment
   * restored from saved state relies on the view model instead.
   */
  private var title: String? = null
  private var text: String? = null
  private var urlMap: Map<String, String>? = null

  private fun setContent(title: String,
                         text: String?,
                         urlMap: Map<String, String>?) {
    this.title = title
    this.text = text
    this.urlMap = urlMap
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (savedInstanceState == null) {
      viewModel.title = title
      viewModel.text = text
      // The map is copied into a mutable map so the %link% entry can be added without touching the
      // caller's map.
      viewModel.urlMap = urlMap?.toMutableMap()
      viewModel.urlMap?.let { urlMap ->
        LanguageConfig.getInstance()
            .getUrl(ApplicationLanguageKey.Personal)
            ?.toString()?.let { phoneUrlText ->
              urlMap["%link%"] = phoneUrlText
            }
        // Each key replaces only its first occurrence. For example, with "%link%" mapped to a URL,
        // "Call %link%" becomes "Call " followed by that URL.
        urlMap.forEach { (urlKey, urlValue) ->
          viewModel.text = viewModel.text?.replaceFirst(urlKey, urlValue)
        }
      }
    }
    requireBinding.titleView.text = viewModel.title
    requireBinding.textView.text = viewModel.text
    requireBinding.secondaryButton.text = LabelProvider.getLabel(CodeKey.InfoSecondaryButton.key)
    if (viewModel.urlMap != null) {
      val sequence: CharSequence
      // Newlines become <br /> because HTML parsing would otherwise fold them into spaces. The
      // flag overload of fromHtml is used only on API 24 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        sequence = Html.fromHtml(viewModel.text?.replace("\n", "<br />"),
            Html.FROM_HTML_MODE_COMPACT
        )
      } else {
        sequence = Html.fromHtml(viewModel.text?.replace("\n", "<br />"))
      }

      // Replace the URL spans with clickable spans that open the link in a browser
      val stringBuilder = SpannableStringBuilder(sequence)
      // Each URLSpan is swapped for a ClickableSpan over the same range and flags, so taps on
      // http and https links go through openLink.
      for (span in stringBuilder.getSpans(0, sequence.length, URLSpan::class.java)) {
        val start = stringBuilder.getSpanStart(span)
        val end = stringBuilder.getSpanEnd(span)
        val flags = stringBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
          override fun onClick(view: View) {
            // Text that does not parse as an http or https URL, such as a mailto link, is sent
            // straight to ACTION_VIEW.
            val httpUrl = span.url.toHttpUrlOrNull()
            if (httpUrl != null) {
              openLink(httpUrl)
            } else {
              startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url)))
            }
          }
        }
        // The span's start, end and flags are read before removeSpan, because they cannot be read
        // once the span is gone.
        stringBuilder.setSpan(clickable, start, end, flags)
        stringBuilder.removeSpan(span)
      }

      requireBinding.textView.text = stringBuilder
      // Without this movement method, taps on the TextView would not reach the ClickableSpans.
      requireBinding.textView.movementMethod = LinkMovementMethod.getInstance()
    } else {
      requireBinding.textView.text = viewModel.text
    }

    requireBinding.closeButton.setOnClickListener { onCloseClicked(it) }
    requireBinding.secondaryButton.setOnClickListener { onSecondaryClicked(it) }
  }

  private fun openLink(url: HttpUrl) {
    val browserIntent = Intent(Intent.ACTION_VIEW).apply {
      data = Uri.parse(url.toString())
    }
    startActivity(browserIntent)
  }

  private fun onCloseClicked(view: View) {
    listener?.dismiss()
  }

  private fun onSecondaryClicked(view: View) {
    listener?.dismiss()
  }

  companion object {

    /**
     * The content is kept in fields, not in the fragment's arguments, so a fragment recreated by
     * the system without its view model gets none of it.
     */
    fun create(title: String,
               text: String,
               urlMap: Map<String, String>?): InfoFragment {
      return InfoFragment().apply {
        setContent(title, text, urlMap)
      }
    }
  }
}
