package app.config;

import com.mbdiffusion.machineryzone.R;

/** The styleables that the code reads through this holder, from R. */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] WelteLor = R.styleable.WelteLor;
}
