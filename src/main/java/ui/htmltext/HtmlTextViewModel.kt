/*
 * Turns an HTML string with link placeholders into styled, clickable text and reports link taps
 * and dismissal to the screen as one-shot events. formattedText is built on first read, and each
 * link in it is rewired so a tap goes through emitUrlClick into eventChannel. The screen collects
 * these events from eventFlow. Factory passes its constructor values through and does not use the
 * saved state.
 */
package ui.htmltext

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class HtmlTextViewModel(
  val titleLabel: String,
  content: String,
  urlMap: Map<String, String>
) : ViewModel() {

  // Fills the placeholders with their links, parses the HTML and makes every link clickable
  val formattedText by lazy {
    var newContent = content
    // Each key is matched as literal text, and only its first occurrence is replaced. Keys are
    // applied in the map's iteration order, so one replacement can create text that a later key
    // then matches.
    urlMap.forEach { newContent = newContent.replaceFirst(it.key, it.value) }

    val spanned = HtmlCompat.fromHtml(newContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
    SpannableStringBuilder(spanned).also { spanStrBuilder: SpannableStringBuilder ->
      spanStrBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        .forEach { span: URLSpan ->
          attachClickableSpan(spanStrBuilder, span)
        }
    }
  }

  /**
   * This flow has no replay and no buffer. An event emitted while nothing is collecting is
   * dropped, and emit suspends until every active collector has taken it.
   */
  private val eventChannel = MutableSharedFlow<UiEvent>()

  val eventFlow = eventChannel.asSharedFlow()

  private fun attachClickableSpan(strBuilder: SpannableStringBuilder, span: URLSpan) {
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val clickable = object : ClickableSpan() {
      override fun onClick(view: View) {
        emitUrlClick(span.url)
      }
    }
    // The ClickableSpan takes the URLSpan's range and flags. The URLSpan is then removed, so a tap
    // reaches only the ClickableSpan.
    strBuilder.setSpan(clickable, start, end, flags)
    strBuilder.removeSpan(span)
  }

  private fun emitUrlClick(url: String) {
    viewModelScope.launch {
      eventChannel.emit(UiEvent.OpenUrl(url))
    }
  }

  fun emitDismiss() {
    viewModelScope.launch {
      eventChannel.emit(UiEvent.Dismiss)
    }
  }

  sealed class UiEvent {
    class OpenUrl(val url: String) : UiEvent()
    object Dismiss : UiEvent()
  }

  class Factory(
    private val titleLabel: String,
    private val content: String,
    private val urlMap: Map<String, String>,
    owner: SavedStateRegistryOwner
  ) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The SavedStateHandle is ignored, so nothing here is restored from saved state.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
      @Suppress("UNCHECKED_CAST")
      return HtmlTextViewModel(titleLabel, content, urlMap) as T
    }
  }
}
