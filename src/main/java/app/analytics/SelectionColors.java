package app.analytics;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class SelectionColors {
    private SelectionColors() {
    }

    public static final int errorColor = R.color.error_color;
}
