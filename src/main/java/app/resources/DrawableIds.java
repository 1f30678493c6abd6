/*
 * Gathers drawable resource ids from R under the names that other code reads; each field is an id
 * for a resource lookup, not a drawable.
 */
package app.resources;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableIds {
    /**
     * The private constructor means the class is only used through its static fields.
     */
    private DrawableIds() {
    }

    public static final int bg_outlined_button = R.drawable.bg_outlined_button;

    public static final int bg_outlined_button_pressed = R.drawable.bg_outlined_button_pressed;

    public static final int bg_radio_button = R.drawable.bg_radio_button;

    public static final int inputDefault = R.drawable.input_default;

    public static final int inputError = R.drawable.input_error;

    public static final int normal = R.drawable.normal;

    public static final int warning = R.drawable.warning;
}
