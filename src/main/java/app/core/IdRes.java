package app.core;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class IdRes {
    private IdRes() {
    }

    public static final int fragmentContainer = R.id.rootContainer;
}
