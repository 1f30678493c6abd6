/*
 * Reads text, enabled state, hint and line mode from XML attributes once, at construction, and
 * turns them into an EditTextState on build. Without an AttributeSet, text and hint are null, the
 * field is disabled and the mode is SingleLine. build swaps a null text or hint for an empty
 * string.
 */
package app.editor

import android.content.Context
import android.util.AttributeSet
import ul.StyleableIds

class EditTextAttributes(context: Context, attrs: AttributeSet?) {
    private val text: String?
    private val enabled: Boolean
    private val hintText: String?
    private val lineMode: LineMode

    init {
        if (attrs == null) {
            text = null
            enabled = false
            hintText = null
            lineMode = LineMode.SingleLine
        } else {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.MBDEditTextComponent)
            val value = typedArray.getString(StyleableIds.MBDEditTextComponent_text)
            val enabledValue = typedArray.getBoolean(StyleableIds.MBDEditTextComponent_enabled, false)
            // The hint is read from its own attribute.
            val hint = typedArray.getString(StyleableIds.MBDEditTextComponent_hint)
            val linesId = StyleableIds.MBDEditTextComponent_lineMode
            // A missing, negative or unknown lineMode all end up as SingleLine. For example, 1
            // gives MultiLine; 5 makes fromValue return null; -1 skips the lookup.
            val lines = if (typedArray.hasValue(linesId)) {
                val lineModeValue = typedArray.getInt(linesId, -1)
                if (lineModeValue >= 0) {
                    LineMode.fromValue(lineModeValue)
                } else {
                    null
                }
            } else {
                null
            }

            // The array is recycled only after every value is read, because it must not be used
            // once recycled.
            typedArray.recycle()
            text = value
            enabled = enabledValue
            hintText = hint
            lineMode = lines ?: LineMode.SingleLine
        }
    }

    fun build(): EditTextState = EditTextState(
        text ?: "",
        enabled,
        hintText ?: "",
        lineMode
    )
}
