/*
 * Shows one contact row: bind fills the name, languages and photo from a ContactModel and sets a
 * click that reports the user and call flag to the listener. init inflates the layout and binds an
 * empty model at once, so the binding exists before any public method runs. Setters update both
 * the field and the widget, while getters read back from the widgets.
 */
package app.contact

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.loadDescriptor
import app.ui.binding2.AdContactItemBinding
import app.util.titleCase
import app.util.weakRef
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ContactView constructor(context: Context) : ConstraintLayout(context) {

    private var _binding: AdContactItemBinding? = null
    private val binding get() = _binding!!

    private var name: String? = null
    private var languages: String? = null
    private val listenerDelegate = weakRef<ContactActionListener?>()

    var listener: ContactActionListener? by listenerDelegate

    init {
        _binding = AdContactItemBinding.inflate(LayoutInflater.from(context), this)
        setup(ContactModel.createEmpty())
    }

    private fun setup(model: ContactModel) {
        bind(model)
    }

    @SuppressLint("SetTextI18n")
    fun bind(model: ContactModel) {
        val user = model.user
        val firstName = user?.user?.firstName ?: ""
        val lastName = user?.user?.lastName ?: ""
        // Missing parts become empty strings, so a null user shows a single space and a lone first
        // name keeps a trailing space, e.g. "Ana ".
        name = "$firstName $lastName"
        binding.nameText.text = name

        val languageList = user?.user?.languages
        if (languageList != null) {
            setLanguages(languageList.joinToString(separator = ", ").titleCase())
            binding.nationalityText.visibility = View.VISIBLE
        } else {
            // Invisible keeps the row's layout space, and the text from an earlier bind is not
            // cleared.
            binding.nationalityText.visibility = View.INVISIBLE
        }

        user?.user?.photo?.let {
            Glide.with(context).loadDescriptor(it)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.photo)
        }

        // Replaced on every bind; the listener is read at click time, and nothing is reported
        // while the user is null.
        setOnClickListener {
            listener?.let {
                user?.let { wrapper ->
                    it.onContactAction(wrapper, model.call)
                }
            }
        }
    }

    fun getLanguages() = binding.nationalityText.text?.toString()
    fun getName() = binding.nameText.text?.toString()

    fun setLanguages(value: String?) {
        languages = value
        binding.nationalityText.text = value
    }

    fun setName(value: String?) {
        name = value
        binding.nameText.text = value
    }
}
