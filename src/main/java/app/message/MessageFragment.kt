package app.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mbdiffusion.machineryzone.R

/**
 * A full-screen overlay with a progress indicator and one line of text, shown while a push
 * payload or an activation link is processed.
 */
class MessageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.loading_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.messageText)?.text = arguments?.getString(ARG_MESSAGE)
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String?): MessageFragment = MessageFragment().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }
}
