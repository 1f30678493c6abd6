package res;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int navigationBack = R.drawable.navigation_back;
}
