/*
 * Lists what a view tree shows and renders it to a PNG file. texts walks visible views depth
 * first: each navigation bar gives one "[tab] title" line per visible item, starred when selected,
 * and each non-blank TextView gives its text. png lays the root out at a fixed size and draws it
 * onto white.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationBarView
import java.io.File
import java.io.FileOutputStream

/** Reads what a window shows: its visible texts in layout order, and a PNG of its views. */
object ScreenDump {

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        collect(root, out)
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is listed.
        if (view.visibility != View.VISIBLE) return
        if (view is NavigationBarView) {
            val menu = view.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.isVisible) out += "[tab${if (item.itemId == view.selectedItemId) "*" else ""}] ${item.title}"
            }
            // Stopping here keeps the bar's own label views from being listed a second time as
            // plain texts.
            return
        }
        if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws [root] into a bitmap of its laid-out size (it needs Robolectric's native graphics). */
    fun png(root: View, file: File): File {
        // A root not laid out yet, with width or height 0, is drawn at 1080 by 1920 instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill keeps areas that no view paints from coming out transparent in the PNG.
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
