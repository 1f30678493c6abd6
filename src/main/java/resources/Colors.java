package resources;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class Colors {
    private Colors() {
    }

    public static final int buttonText = R.color.button_text;
}
