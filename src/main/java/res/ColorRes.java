package res;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int toolbarBackground = R.color.toolbar_background;

    public static final int toolbarForeground = R.color.toolbar_foreground;
}
