package ui.theme;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class Colors {
    private Colors() {
    }

    public static final int backgroundColor = R.color.background_color;

    public static final int strokeColor = R.color.stroke_color;

    public static final int textColor = R.color.text_color;
}
