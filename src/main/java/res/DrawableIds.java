package res;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int fieldBackground = R.drawable.field_background;

    public static final int fieldBackgroundError = R.drawable.field_background_error;
}
