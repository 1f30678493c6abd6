/*
 * Two parcelable alert styles, Success and Danger, each turned by toButtonStyle into a button
 * model built from a label looked up by code key and two color resources.
 */
package app.bravarel

import android.os.Parcelable
import button.ButtonComponentUiModel
import app.catalog.LabelProvider
import app.core.ServiceLocator
import com.mbdiffusion.machineryzone.R
import keyed.codes.CodeKey
import kotlinx.parcelize.Parcelize

sealed class AlertStyle : Parcelable {
    @Parcelize
    object Success : AlertStyle()

    @Parcelize
    object Danger : AlertStyle()

    /**
     * The when covers every subclass of the sealed class, so adding a style means adding a branch
     * here.
     */
    fun toButtonStyle(): ButtonComponentUiModel =
        when (this) {
            is Danger ->
                ButtonComponentUiModel(
                    LabelProvider.getLabel(CodeKey.AlertDanger.key),
                    R.color.mbd_danger_2,
                    R.color.mbd_danger_pressed
                )

            is Success ->
                ButtonComponentUiModel(
                    LabelProvider.getLabel(CodeKey.AlertSuccess.key),
                    R.color.mbd_success_2,
                    R.color.mbd_success_pressed
                )
        }
}
