package app.feature;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class IconResources {
    private IconResources() {
    }

    public static final int icon = R.drawable.icon;
}
