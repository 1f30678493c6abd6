package com.mbdiffusion.machineryzone

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner

/** The aapt-built resources load under Robolectric: one of the app's layouts inflates in the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    @Test
    fun layoutInflatesInTheAppTheme() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val parent = FrameLayout(context)
        LayoutInflater.from(context).inflate(R.layout.single_text, parent)

        assertNotNull(parent.findViewById<TextView>(R.id.title))
        assertEquals("Classifieds", context.getString(R.string.app_name))
    }
}
