package app.base

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import res.ColorRes

/** Toolbar with the app's title and background colors. */
class ThemedToolbar(context: Context) : Toolbar(context) {

    /**
     * Colors are applied at construction, so every instance starts themed before callers change
     * anything.
     */
    init {
        applyThemeColors()
    }

    /** Applies the title and background colors. */
    private fun applyThemeColors() {
        setTitleTextColor(ContextCompat.getColor(context, ColorRes.toolbarForeground))
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.toolbarBackground))
    }
}
