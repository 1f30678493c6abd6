package ui.theme;

import com.mbdiffusion.machineryzone.R;

/** The theme that chips are built with, from R: a Material Components theme, which Chip requires. */
public final class ColorPalette {
    private ColorPalette() {
    }

    public static final int chipThemeStyle = R.style.Theme_MaterialComponents_Light;
}
