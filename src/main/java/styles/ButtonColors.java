package styles;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ButtonColors {
    private ButtonColors() {
    }

    public static final int background = R.color.background;

    public static final int text = R.color.text;
}
