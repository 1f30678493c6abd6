package app.resources;

import com.mbdiffusion.machineryzone.R;

/** The styleables that the code reads through this holder, from R. */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] infoHelperComponent = R.styleable.InfoHelperComponent;

    public static final int infoHelperComponentText = R.styleable.InfoHelperComponent_infoHelperText;
}
