/*
 * Closed set of picker outcomes: nothing yet, a loaded ad, images that failed, a requested close
 * with its type, or completion.
 */
package app.address.picker

import android.net.Uri
import app.payment.model2.AdPostContract
import app.classified.model.ClassifiedAd

sealed class AddressPickerState {
    object Empty : AddressPickerState()
    class AdState(val ad: ClassifiedAd) : AddressPickerState()
    class ImagesFailed(val imagesFailed: List<Uri>) : AddressPickerState()
    class CloseRequested(val closeType: AdPostContract.CloseType) : AddressPickerState()
    object Done : AddressPickerState()
}
