package app.ui.fields;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int inputBackground = R.drawable.input_background;

    public static final int inputErrorBackground = R.drawable.input_error_background;

    public static final int radioSelected = R.drawable.radio_selected;

    public static final int radioUnselected = R.drawable.radio_unselected;

    public static final int radioWarning = R.drawable.radio_warning;
}
