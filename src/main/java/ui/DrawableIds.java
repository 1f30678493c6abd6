package ui;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int checked = R.drawable.checked;

    public static final int inputDisabled = R.drawable.input_disabled;

    public static final int inputEnabled = R.drawable.input_enabled;

    public static final int unchecked = R.drawable.unchecked;
}
