package app.eventparams

import android.os.Bundle

/**
 * The parameters of one analytics event, handed to the tracker as a Bundle.
 */
class EventParams {
    private val bundle = Bundle()

    fun putString(key: String, value: String?) {
        bundle.putString(key, value)
    }

    fun toBundle(): Bundle = Bundle(bundle)
}
