package theme;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int textDanger = R.color.text_danger;

    public static final int textPrimary = R.color.text_primary;
}
