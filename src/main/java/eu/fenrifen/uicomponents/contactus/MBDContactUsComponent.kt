/*
 * A row view that shows a contact's name as title text and its number as subtitle text. It starts
 * from an empty contact. bindUiModel replaces both texts, and the name and number getters read
 * back whatever the text views currently hold.
 */
package eu.fenrifen.uicomponents.contactus

import app.databinding.ImageTwoTextRowBinding
import app.model.Contact

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

internal class MBDContactUsComponent : ConstraintLayout {

    private val binding = ImageTwoTextRowBinding.inflate(LayoutInflater.from(context), this)

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
        setup(Contact.empty())
    }

    /**
     * Read live from the view, so it reflects the latest bind or any later change to the text.
     */
    val name : String?
        get() = binding.title.text?.toString()

    val number : String?
        get() = binding.subtitle.text?.toString()

    private fun setName(value : String?) {
        binding.title.setText(value)
    }

    private fun setNumber(value : String?) {
        binding.subtitle.setText(value)
    }

    private fun setup(uiModel : Contact) {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel : Contact) {
        setName(uiModel.name)
        setNumber(uiModel.number)
    }
}
