/*
 * Maps drawable resource ids from R to the field names that other code reads. Each field is a
 * static int id to hand to a resource lookup, not a loaded drawable, so nothing is loaded until a
 * caller resolves it.
 */
package app.options3;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableResources {
    /**
     * The private constructor leaves the static fields as the only way to use the class.
     */
    private DrawableResources() {
    }

    /**
     * Each field refers to an R.drawable id, so renaming or removing a drawable breaks compilation
     * here until this holder is changed too.
     */
    public static final int cardBackground = R.drawable.card_background;

    public static final int checkboxChecked = R.drawable.checkbox_checked;

    public static final int checkboxDisabled = R.drawable.checkbox_disabled;

    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;

    public static final int defaultOptionIcon = R.drawable.default_option_icon;

    public static final int itemBackground = R.drawable.item_background;

    public static final int menuIcon = R.drawable.menu_icon;

    public static final int navigationIcon = R.drawable.navigation_icon;

    public static final int optionBackground = R.drawable.option_background;

    public static final int optionSelectedBackground = R.drawable.option_selected_background;

    public static final int radioSelected = R.drawable.radio_selected;

    public static final int radioUnselected = R.drawable.radio_unselected;

    public static final int recommendedCardBackground = R.drawable.recommended_card_background;

    public static final int toolbarActionIcon = R.drawable.toolbar_action_icon;
}
