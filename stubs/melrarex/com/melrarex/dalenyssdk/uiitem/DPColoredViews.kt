// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
// The form's widgets, in the SDK's primary colour (DALENYSSDK's DPUiConfig); errors in red.
package com.melrarex.dalenyssdk.uiitem

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melrarex.dalenyssdk.DALENYSSDK

private fun primary(context: Context) = DALENYSSDK.getInstance().primaryColor(context)

class DPColoredButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    init {
        backgroundTintList = ColorStateList.valueOf(primary(context))
        setTextColor(Color.WHITE)
    }
}

class DPColoredCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs) {
    init {
        buttonTintList = ColorStateList.valueOf(primary(context))
    }
}

class DPColoredEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    init {
        backgroundTintList = ColorStateList.valueOf(primary(context))
    }
}

class DPErrorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        setTextColor(ERROR_COLOR)
    }

    private companion object {
        const val ERROR_COLOR = 0xFFD32F2F.toInt()
    }
}

class DPTintedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    init {
        imageTintList = ColorStateList.valueOf(primary(context))
    }
}
