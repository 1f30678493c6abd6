package res;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class IdRes {
    private IdRes() {
    }

    public static final int masterContainer = R.id.masterContainer;
}
