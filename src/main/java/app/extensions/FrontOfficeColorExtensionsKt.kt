/*
 * Maps each FrontOfficeColor to a bold text color and a light background color resource. Both
 * whens have no else branch, so a new enum constant will not compile until it is mapped in each.
 */
package app.extensions

import eu.fenrifen.core.models.classified.FrontOfficeColor
import resources.ColorRes

val FrontOfficeColor.textColorRes : Int
    get() {
        return when(this) {
            FrontOfficeColor.Green -> ColorRes.text_bold_green
            FrontOfficeColor.Orange -> ColorRes.text_bold_orange
            FrontOfficeColor.Red -> ColorRes.text_bold_red
            FrontOfficeColor.Grey -> ColorRes.text_bold_grey
        }
    }

val FrontOfficeColor.backgroundColorRes : Int
    get() {
        return when(this) {
            FrontOfficeColor.Green -> ColorRes.green_light
            FrontOfficeColor.Orange -> ColorRes.orange_light
            FrontOfficeColor.Red -> ColorRes.red_light
            FrontOfficeColor.Grey -> ColorRes.grey_light
        }
    }
