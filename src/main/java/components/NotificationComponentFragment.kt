package components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.base.ModalWrapperFragment
import com.mbdiffusion.machineryzone.R

/**
 * Shows a NotificationUiModel as a small modal. Its button sends an empty result under the key
 * it was made with, on the manager that holds it (or its ModalWrapperFragment, where the screens listen);
 * the screen that opened it closes it from there.
 */
class NotificationComponentFragment : Fragment() {

    companion object {
        private const val ARG_MODEL = "NotificationComponentFragment_MODEL"
        private const val ARG_KEY = "NotificationComponentFragment_KEY"

        fun newInstance(model: NotificationUiModel?, smallModalKey: String): NotificationComponentFragment =
            NotificationComponentFragment().apply {
                arguments = bundleOf(ARG_MODEL to model, ARG_KEY to smallModalKey)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.notification_component, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = arguments?.getParcelable<NotificationUiModel>(ARG_MODEL)
        view.requireViewById<ImageView>(R.id.notificationIcon).apply {
            model?.icon?.let { setImageResource(it) }
            isVisible = model?.icon != null
        }
        view.requireViewById<TextView>(R.id.notificationTitle).text = model?.title
        view.requireViewById<TextView>(R.id.notificationMessage).text = model?.message
        view.requireViewById<TextView>(R.id.notificationButton).apply {
            text = model?.button
            setOnClickListener {
                ((parentFragment as? ModalWrapperFragment)?.parentFragmentManager ?: parentFragmentManager).setFragmentResult(arguments?.getString(ARG_KEY).orEmpty(), Bundle())
            }
        }
    }
}
