// Stand-in for io.didomi.sdk.view.SaveView of the consent SDK (not served by the Maven registry): the footer
// of the phone preferences (save button, secondary logo, and a text shown while saving is not possible).
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class SaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val descriptionText = TextView(context)
    val saveButton = Button(context)
    val logoImage = ImageView(context)

    init {
        orientation = VERTICAL
        addView(descriptionText)
        addView(saveButton)
        addView(logoImage)
        descriptionText.visibility = GONE
    }

    fun setDescriptionText(text: CharSequence?) {
        descriptionText.text = text
    }

    fun enableSaveButton() {
        saveButton.isEnabled = true
        saveButton.alpha = 1f
        descriptionText.visibility = GONE
    }

    /** Greys the save button and shows the description, when there is one. */
    fun disableSaveButton() {
        saveButton.isEnabled = false
        saveButton.alpha = 0.5f
        descriptionText.visibility = if (descriptionText.text.isNullOrBlank()) GONE else VISIBLE
    }
}
