package components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A small notification modal: optional icon, title, message and the text of its one button.
 */
@Parcelize
class NotificationUiModel(
    val icon: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val button: String? = null
) : Parcelable
