/*
 * Mutable, parcelable phone number split into code, indicator and number, each nullable.
 */
package app.classified.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PhoneNumber(
    var code: String?,
    var indicator: String?,
    var number: String?
) : Parcelable
