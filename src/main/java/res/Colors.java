package res;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class Colors {
    private Colors() {
    }

    public static final int accent = R.color.accent;

    public static final int onAccent = R.color.on_accent;
}
