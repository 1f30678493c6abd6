/*
 * Exposes six drawable resource ids from R as Java constants: three checkbox states (checked,
 * error, unchecked) and three backgrounds (error, selected, unselected).
 */
package app.analytics;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class SelectionDrawables {
    /**
     * Holds only constants, so it is never instantiated.
     */
    private SelectionDrawables() {
    }

    public static final int checkboxChecked = R.drawable.checkbox_checked;

    public static final int checkboxError = R.drawable.checkbox_error;

    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;

    public static final int errorBackground = R.drawable.error_background;

    public static final int selectedBackground = R.drawable.selected_background;

    public static final int unselectedBackground = R.drawable.unselected_background;
}
