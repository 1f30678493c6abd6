package resources;

import com.mbdiffusion.machineryzone.R;

/** The text appearances that the code reads through this holder, from R. */
public final class ColorPalette {
    private ColorPalette() {
    }

    public static final int textColor = R.style.text_color;
}
