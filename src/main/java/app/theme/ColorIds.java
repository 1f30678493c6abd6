package app.theme;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int accent = R.color.accent;
}
