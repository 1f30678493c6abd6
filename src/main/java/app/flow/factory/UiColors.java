package app.flow.factory;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class UiColors {
    private UiColors() {
    }

    public static final int primary = R.color.primary;

    public static final int secondary = R.color.secondary;
}
