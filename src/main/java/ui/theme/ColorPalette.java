package ui.theme;

import com.mbdiffusion.machineryzone.R;

/** The themes that the code reads through this holder, from R. */
public final class ColorPalette {
    private ColorPalette() {
    }

    public static final int chipThemeStyle = R.style.ChipTheme;
}
