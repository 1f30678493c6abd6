/*
 * Holds drawable ids from R for buttons, input backgrounds, password icons, placeholders and check
 * marks, as static ints fixed at class load.
 */
package resources;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int buttonBackground = R.drawable.button_background;

    public static final int checked = R.drawable.checked;

    public static final int inputBackground = R.drawable.input_background;

    /**
     * Two separate R entries, input_background_error and input_error_background, back an error
     * input look; each field keeps its own id.
     */
    public static final int inputBackgroundError = R.drawable.input_background_error;

    public static final int inputErrorBackground = R.drawable.input_error_background;

    public static final int multiLineEditTextBackground = R.drawable.multi_line_edit_text_background;

    public static final int passwordHiddenIcon = R.drawable.password_hidden_icon;

    public static final int passwordVisibleIcon = R.drawable.password_visible_icon;

    public static final int placeholder = R.drawable.placeholder;

    public static final int placeholderImage = R.drawable.placeholder_image;

    public static final int unchecked = R.drawable.unchecked;
}
