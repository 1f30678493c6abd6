/*
 * Exposes seven colour resource ids as constants; focused and unfocused repeat the ids of
 * colorFocused and colorUnfocused.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

/** The colours of focused, unfocused, selected and unselected rows, from R. */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int colorCheckboxUnselected = R.color.consent_checkbox_unselected;

    public static final int colorFocused = R.color.consent_focused;

    public static final int colorSelected = R.color.consent_selected;

    public static final int colorUnfocused = R.color.consent_unfocused;

    public static final int colorUnselected = R.color.consent_unselected;

    /**
     * Same id as colorFocused; changing the resource behind one name does not change the other.
     */
    public static final int focused = R.color.consent_focused;

    public static final int unfocused = R.color.consent_unfocused;
}
