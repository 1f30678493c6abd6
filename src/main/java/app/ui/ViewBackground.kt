/*
 * Swaps a view's background between the error and default edit-box drawables, loading each from
 * the given context on every call.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.mbdiffusion.machineryzone.R

fun View.setErrorBackground(context: Context) {
    this.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
}

fun View.setDefaultBackground(context: Context) {
    this.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
}
