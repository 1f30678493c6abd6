package header

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A header line that shows the label of its [HeaderUiModel]; hidden while the label is empty.
 */
class HeaderComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun bind(model: HeaderUiModel) {
        text = model.label
        visibility = if (model.label.isNullOrEmpty()) GONE else VISIBLE
    }
}
